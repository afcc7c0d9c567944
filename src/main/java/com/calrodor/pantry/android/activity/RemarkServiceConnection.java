/*
 * Keeps JobDetailRemarkActivity's service field in step with the bound service, setting it on
 * connect and clearing it on disconnect.
 */
package com.calrodor.pantry.android.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.calrodor.pantry.android.service.ServiceBinder;

final class RemarkServiceConnection implements ServiceConnection {

    /** The activity.  */
    final JobDetailRemarkActivity activity;

    /**
     * Instantiates a new remark service connection.
     *
     * @param nowActivity the now activity
     */
    RemarkServiceConnection(JobDetailRemarkActivity nowActivity) {
        activity = nowActivity;
    }

    /* (non-Javadoc)
     * @see android.content.ServiceConnection#onServiceConnected(android.content.ComponentName, android.os.IBinder)
     */
    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        // The binder is cast to ServiceBinder, so a binder of any other type throws
        // ClassCastException here.
        activity.service = ((ServiceBinder) service).getService();
    }

    /* (non-Javadoc)
     * @see android.content.ServiceConnection#onServiceDisconnected(android.content.ComponentName)
     */
    @Override
    public final void onServiceDisconnected(ComponentName name) {
        // After a disconnect, service stays null until the next onServiceConnected.
        activity.service = null;
    }
}
