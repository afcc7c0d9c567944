/*
 * Refreshes the home page's city button text from HomeActivity.getRegion whenever a
 * "changeLocation" broadcast arrives.
 */
package com.calrodor.pantry.android.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 定位信号广播监听器
 * 
 */
final class LocationChangeReceiver extends BroadcastReceiver {

	/**
	 * 首页Activity
	 */
	private final HomeActivity activity;

	/**
	 * 定位信号广播监听器
	 * 
	 * @param activity
	 *            首页Activity
	 */
	LocationChangeReceiver(final HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(final Context context, final Intent intent) {
		// Only "changeLocation" broadcasts update the city label; all others are ignored.
		if (intent != null && "changeLocation".equals(intent.getAction())) {
			// Nothing is updated while rightButton is null.
			if (activity.rightButton != null) {
				// getRegion is static and no intent extras are read, so the label shows the region
				// value held at the moment the broadcast is handled.
				activity.rightButton.setText(HomeActivity.getRegion());
			}
		}
	}

}
