package com.calrodor.pantry.android.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.calrodor.pantry.android.service.ServiceBinder;

/**
 * Keeps activity.pantryService in step with the binding: set on connect, null after disconnect.
 */
final class KeyWordEditServiceConnection implements ServiceConnection {
    
    /** The activity.  */
    final KeyWordEditActivity activity;
    
    /**
     * Instantiates a new key word edit service connection.
     *
     * @param nowActivity the now activity
     */
    KeyWordEditServiceConnection(KeyWordEditActivity nowActivity) {
        activity = nowActivity;
    }
    
    /* (non-Javadoc)
     * @see android.content.ServiceConnection#onServiceConnected(android.content.ComponentName, android.os.IBinder)
     */
    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        // The binder is cast to ServiceBinder; a binder of another type throws ClassCastException.
        activity.pantryService = ((ServiceBinder) service).getService();
    }
    
    /* (non-Javadoc)
     * @see android.content.ServiceConnection#onServiceDisconnected(android.content.ComponentName)
     */
    @Override
    public final void onServiceDisconnected(ComponentName name) {
        // Users of pantryService must check for null, since it is unset before connect and after
        // disconnect.
        activity.pantryService = null;
    }
}
