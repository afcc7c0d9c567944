/*
 * Puts the PantryService taken from the ServiceBinder into the activity's pantryService field when
 * binding succeeds and clears it on disconnect, so that field is null before connection and after
 * a disconnect.
 */
package com.calrodor.pantry.android.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.calrodor.pantry.android.service.ServiceBinder;

/**
 * 职位详情的service连接
 */
final class JobServiceConnection implements ServiceConnection
{
	final JobDetailActivity activity;

	JobServiceConnection(JobDetailActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service)
	{
		activity.pantryService = ((ServiceBinder) service).getService();
	}

	@Override
	public void onServiceDisconnected(ComponentName name)
	{
		activity.pantryService = null;
	}
}
