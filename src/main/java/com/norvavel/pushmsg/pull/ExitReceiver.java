/*
 * Stops the service when it receives action_stop_service. With stop mode stop_mode_never_restart
 * it first commits the stop_never_restart flag, which onDestroy reads to skip its self-restart.
 * Any other mode stops the service and lets onDestroy start it again.
 */
package com.norvavel.pushmsg.pull;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.norvavel.pushmsg.pull.b.Logger;

final class ExitReceiver extends BroadcastReceiver {

	final TomPushMsgService service;

	ExitReceiver(TomPushMsgService service) {
		this.service = service;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		Logger.debug("exitReceiver:" + action);
		if ("action_stop_service".equals(action)) {
			String mode = intent.getStringExtra("param_stop_mode");
			if ("stop_mode_never_restart".equals(mode)) {
				SharedPreferences sp = service.getSharedPreferences(service.getPackageName(), Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = sp.edit();
				edit.putBoolean("stop_never_restart", true);
				edit.commit();
			}
			service.stopSelf();
		}

	}
}
