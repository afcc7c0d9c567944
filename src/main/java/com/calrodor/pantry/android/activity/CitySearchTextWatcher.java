/*
 * Restores the full city list in SelectCityActivity when the search box is emptied, and ignores
 * every other text change.
 */
package com.calrodor.pantry.android.activity;

import android.text.Editable;
import android.text.TextWatcher;

final class CitySearchTextWatcher
  implements TextWatcher
{
  final SelectCityActivity selectCityActivity;

  CitySearchTextWatcher(SelectCityActivity activity)
  {
    this.selectCityActivity = activity;
  }

  public final void afterTextChanged(Editable s)
  {
    if (this.selectCityActivity.searchEditText.getText().length() == 0)
    {
      // The first two children of cityListLayout are kept and everything after them is removed
      // before addCityItems refills from cityList, so entries are not doubled.
      this.selectCityActivity.cityListLayout.removeViews(2, this.selectCityActivity.cityListLayout.getChildCount() - 2);
      this.selectCityActivity.addCityItems(this.selectCityActivity.cityList);
    }
  }

  public final void beforeTextChanged(CharSequence s, int start, int count, int after)
  {
  }

  public final void onTextChanged(CharSequence s, int start, int before, int count)
  {
  }
}
