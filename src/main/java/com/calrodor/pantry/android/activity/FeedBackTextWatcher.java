/*
 * Shows a live count against a 140-character limit for the feedback text, and warns with a toast
 * once the text reaches that limit.
 */
package com.calrodor.pantry.android.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.calrodor.pantry.android.util.AppUtils;

final class FeedBackTextWatcher
  implements TextWatcher
{
  final FeedBackActivity feedBackActivity;

  FeedBackTextWatcher(FeedBackActivity activity)
  {
    this.feedBackActivity = activity;
  }

  public final void afterTextChanged(Editable s)
  {
    // Checked after each change, so every edit at 140 or more shows the toast again.
    if (this.feedBackActivity.contentEdit.getText().length() >= 140)
      AppUtils.showNetErrorToast(this.feedBackActivity, R.string.feed_back_content_length_is_full);
  }

  public final void beforeTextChanged(CharSequence s, int start, int count, int after)
  {
  }

  public final void onTextChanged(CharSequence s, int start, int before, int count)
  {
    // The counter reads the edit box's full text, giving e.g. "37/140", not the change's count
    // argument.
    this.feedBackActivity.lengthText.setText(this.feedBackActivity.contentEdit.getText().length() + "/140");
  }
}
