/*
 * On an "action_upload" broadcast, starts a new UploadTask for the service unless the one it holds
 * is still marked running. Broadcasts that arrive during such an upload are dropped.
 */
package com.norvavel.statistic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class UploadReceiver extends BroadcastReceiver {
    final StatisticService service;

    UploadReceiver(StatisticService service) {
        this.service = service;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("action_upload")) {
            if ((service.uploadTask == null)
                    || (!service.uploadTask.running)) {
                service.uploadTask = new UploadTask(service);
                service.uploadTask.execute(new String[0]);
            }
        }
    }
}
