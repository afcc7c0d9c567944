/*
 * Connects SearchResultActivity to its bound service. On connect, it unwraps the binder as a
 * ServiceBinder, stores the service on the activity and passes it the current search word. On
 * disconnect, it clears the activity's reference.
 */
package com.calrodor.pantry.android.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.calrodor.pantry.android.service.ServiceBinder;

/**
 * service连接
 */
final class SearchResultServiceConnection implements ServiceConnection{

    SearchResultServiceConnection(SearchResultActivity searchResultActivity) {
        this.activity = searchResultActivity;
    }
    
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The cast works only when the binder is a ServiceBinder, which holds for a service in the
        // same process.
        activity.service = ((ServiceBinder) service).getService();
        if (activity.service != null) {
            activity.service.handleSearchWord(activity.searchWord);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {

        // The reference is cleared so code that checks for null does not use a service that is
        // gone.
        activity.service = null;
    }

    final SearchResultActivity activity;
}
