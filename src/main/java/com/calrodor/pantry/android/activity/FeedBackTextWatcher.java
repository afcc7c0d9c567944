package com.calrodor.pantry.android.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.calrodor.pantry.android.util.AppUtils;

final class FeedBackTextWatcher
  implements TextWatcher
{
  final FeedBackActivity feedBackActivity;

  FeedBackTextWatcher(FeedBackActivity paramFeedBackActivity)
  {
    this.feedBackActivity = paramFeedBackActivity;
  }

  public final void afterTextChanged(Editable paramEditable)
  {
    if (this.feedBackActivity.contentEdit.getText().length() >= 140)
      AppUtils.showNetErrorToast(this.feedBackActivity, R.string.feed_back_content_length_is_full);
  }

  public final void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
  }

  public final void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
    this.feedBackActivity.lengthText.setText(this.feedBackActivity.contentEdit.getText().length() + "/140");
  }
}
