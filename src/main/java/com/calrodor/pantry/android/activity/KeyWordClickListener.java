/*
 * Opens KeyWordActivity from the home screen on click; the intent action holds this listener's
 * simple class name, "KeyWordClickListener".
 */
package com.calrodor.pantry.android.activity;

import android.content.Intent;
import android.view.View;

/**
 * 关键词搜索按钮监听
 * 
 */
final class KeyWordClickListener implements View.OnClickListener {

	/**
	 * 首页Activity
	 */
	private final HomeActivity activity;

	/**
	 * 构造方法
	 * 
	 * @param activity
	 *            首页Activity
	 */
	KeyWordClickListener(final HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {
		final Intent jobInfoIntent = new Intent();
		jobInfoIntent.setClass(activity, KeyWordActivity.class);
		jobInfoIntent.setAction(getClass().getSimpleName());
		activity.startActivity(jobInfoIntent);
	}

}
