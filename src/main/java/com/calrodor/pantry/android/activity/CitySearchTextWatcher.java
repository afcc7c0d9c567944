package com.calrodor.pantry.android.activity;

import android.text.Editable;
import android.text.TextWatcher;

final class CitySearchTextWatcher
  implements TextWatcher
{
  final SelectCityActivity selectCityActivity;

  CitySearchTextWatcher(SelectCityActivity paramSelectCityActivity)
  {
    this.selectCityActivity = paramSelectCityActivity;
  }

  public final void afterTextChanged(Editable paramEditable)
  {
    if (this.selectCityActivity.searchEditText.getText().length() == 0)
    {
      this.selectCityActivity.cityListLayout.removeViews(2, -2 + this.selectCityActivity.cityListLayout.getChildCount());
      this.selectCityActivity.addCityItems(this.selectCityActivity.cityList);
    }
  }

  public final void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
  }

  public final void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
  }
}
