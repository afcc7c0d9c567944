/*
 * Routes clicks by view id: the title bar's left button finishes the page, the save button calls
 * saveUserInfo, and any other view is ignored.
 */
package com.calrodor.pantry.android.activity;

import android.view.View;

/**
 * 微名片页面: 返回和保存按钮
 */
final class UserInfoClickListener implements View.OnClickListener
{
	final UserInfoActivity activity;

	UserInfoClickListener(UserInfoActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.pantry_title_left_btn:
			activity.finish();
			break;
		case R.id.user_info_save_btn:
			activity.saveUserInfo();
			break;
		default:
			break;
		}
	}
}
