/*
 * Starts the service on any broadcast it receives, unless stop_never_restart is set. The flag
 * defaults to true here, so the service starts only after some onStart has stored false.
 */
package com.norvavel.pushmsg.pull;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public class TomPushMsgReceiver extends BroadcastReceiver {

	public TomPushMsgReceiver() {
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		SharedPreferences sp = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
		boolean stopNeverRestart = sp.getBoolean("stop_never_restart", true);

		if(!stopNeverRestart){
			Intent serviceIntent = new Intent(context, TomPushMsgService.class);
			context.startService(serviceIntent);
		}
	}

}
