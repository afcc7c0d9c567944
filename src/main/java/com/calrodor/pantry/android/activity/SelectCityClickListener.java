/*
 * Opens SelectCityActivity on click, naming the target class by a string inside the app's own
 * package.
 */
package com.calrodor.pantry.android.activity;

import android.content.Intent;
import android.view.View;

/**
 * 城市选择按钮监听
 * 
 */
final class SelectCityClickListener implements View.OnClickListener {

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
	SelectCityClickListener(final HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {
		final Intent intent = new Intent();
		// The class name is a literal string, so it must match the activity's real name and
		// package, or startActivity throws ActivityNotFoundException.
		intent.setClassName(activity.getPackageName(),
				"com.calrodor.pantry.android.activity.SelectCityActivity");
		activity.startActivity(intent);
	}

}
