/*
 * Takes BindMemberThread's result on the handler's thread. It dismisses any progress dialog, then
 * calls onBindSuccess for what 1 and shows the save-failure toast for any other value.
 */
package com.calrodor.pantry.android.activity;

import android.os.Handler;
import android.os.Message;

import com.calrodor.pantry.android.util.AppUtils;

final class UserInfoMessageHandler extends Handler
{
  final UserInfoActivity userInfoActivity;

  UserInfoMessageHandler(UserInfoActivity activity)
  {
    this.userInfoActivity = activity;
  }

  public final void handleMessage(Message msg)
  {
    if (this.userInfoActivity.progressDialog != null)
      this.userInfoActivity.progressDialog.dismiss();
    switch (msg.what)
    {
    default:
      AppUtils.showNetErrorToast(this.userInfoActivity, R.string.user_info_save_failure);
      return;
    // case 1 falls out of the switch to the call below; default returns before reaching it.
    case 1:
    }
    this.userInfoActivity.onBindSuccess();
  }
}
