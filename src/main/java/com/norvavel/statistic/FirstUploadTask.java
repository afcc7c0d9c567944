/*
 * Runs once: uploads through the service, then starts the service's retryTimer running
 * PeriodicUploadTask every 180000 ms (three minutes), first after one period, and cancels
 * delayTimer.
 */
package com.norvavel.statistic;

import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

final class FirstUploadTask extends TimerTask {
    final StatisticService service;

    FirstUploadTask(StatisticService service) {
        this.service = service;
    }

    @Override
    public final void run() {
        Log.d("upLoadService", "firstUploadTimer Runable");
        service.upload();
        service.retryTimer = new Timer();
        service.retryTimer.schedule(new PeriodicUploadTask(this), 180000L, 180000L);
        service.delayTimer.cancel();
    }
}
