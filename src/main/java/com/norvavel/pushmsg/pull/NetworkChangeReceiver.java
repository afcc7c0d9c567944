/*
 * Tracks connectivity changes for the service and stops it whenever the kind of network changes.
 * States are 0 for none, 1 for Wi-Fi and 2 for mobile. An available network of any other type
 * leaves networkState unchanged.
 */
package com.norvavel.pushmsg.pull;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.norvavel.pushmsg.pull.b.Logger;

final class NetworkChangeReceiver extends BroadcastReceiver {

	final TomPushMsgService service;

	NetworkChangeReceiver(TomPushMsgService service) {
		this.service = service;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {

		ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo net = conn.getActiveNetworkInfo();
		if (net != null && net.isAvailable()) {
			if (net.getType() == ConnectivityManager.TYPE_WIFI) {// wifi连接
				service.networkState = 1;
			} else if (net.getType() == ConnectivityManager.TYPE_MOBILE) {
				service.networkState = 2;
			}
		} else {
			service.networkState = 0;
		}
		Logger.debug("onReceive:prevNetworkState:" + service.prevNetworkState);
		Logger.debug("onReceive:currentNetworkState:" + service.networkState);
		// Example: onStart recorded 1 for Wi-Fi and the phone moves to mobile, giving 2, so the
		// service stops; onDestroy then restarts it unless stop_never_restart is set.
		if (service.networkState != service.prevNetworkState) {// 网络变化，停止服务
			service.stopSelf();
		}
		service.prevNetworkState = service.networkState;
	}
}
