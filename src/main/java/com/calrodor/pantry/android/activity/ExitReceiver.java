/*
 * Finishes the owning activity on a broadcast whose action is "EXIT" and ignores any other action,
 * so every activity that registers one closes on that broadcast.
 */
package com.calrodor.pantry.android.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 退出广播接收器: 收到"EXIT"时关闭所在的Activity
 */
final class ExitReceiver extends BroadcastReceiver
{
	final BaseActivity activity;

	ExitReceiver(BaseActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		if ("EXIT".equals(intent.getAction()))
		{
			activity.finish();
		}
	}
}
