/*
 * On click, hides the soft keyboard using the clicked view's window token, then calls goBack on
 * the job detail activity, so the keyboard is down before the page goes back.
 */
package com.calrodor.pantry.android.activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 职位详情返回按钮: 隐藏键盘后返回
 */
final class HideKeyboardClickListener implements View.OnClickListener
{
	final JobDetailActivity activity;

	HideKeyboardClickListener(JobDetailActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), 0);
		activity.goBack();
	}
}
