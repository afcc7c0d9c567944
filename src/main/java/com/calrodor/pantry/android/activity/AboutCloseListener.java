/*
 * Closes the about page by finishing the activity passed in, whenever the back button is clicked.
 */
package com.calrodor.pantry.android.activity;

import android.view.View;

/**
 * 关于我们: 返回按钮
 */
final class AboutCloseListener implements View.OnClickListener
{
	final AboutActivity activity;

	AboutCloseListener(AboutActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		activity.finish();
	}
}
