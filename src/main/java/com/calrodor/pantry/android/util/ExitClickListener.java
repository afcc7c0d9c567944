/*
 * Runs when the user confirms the exit dialog. It stops the push message service and
 * PantryService, then sends a broadcast with action EXIT so that components registered for it can
 * close themselves. It does not call finish on the Activity it holds.
 */
package com.calrodor.pantry.android.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

import com.calrodor.pantry.android.service.PantryService;
import com.norvavel.pushmsg.pull.TomPushMsgService;

// 退出
final class ExitClickListener implements DialogInterface.OnClickListener {

    private final Activity activity;

    ExitClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Stop Tom-Push
        activity.stopService(new Intent(activity, TomPushMsgService.class));

        // Stop Pantry Service
        activity.stopService(new Intent(activity, PantryService.class));

        // Send Broadcast EXIT
        activity.sendBroadcast(new Intent("EXIT"));

        Log.w("PowerTools", "Send Broadcast EXIT");
    }
}
