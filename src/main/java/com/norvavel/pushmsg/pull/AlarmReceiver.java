/*
 * Receives the service's own alarm broadcasts and either starts the next server pull or shows a
 * message whose scheduled show time has come. Broadcasts whose explicit package differs from the
 * service's package are ignored, so only intents built with setPackage, as PushTask and
 * scheduleMessages build them, get through.
 */
package com.norvavel.pushmsg.pull;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.norvavel.pushmsg.pull.a.PushMessage;
import com.norvavel.pushmsg.pull.b.Logger;

final class AlarmReceiver extends BroadcastReceiver {

	final TomPushMsgService service;

	AlarmReceiver(TomPushMsgService service) {
		this.service = service;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		String pkgName = intent.getPackage();
		Logger.debug("alarmReceiver:" + action);
		Logger.debug("alarmReceiver:" + pkgName);

		if (!service.getPackageName().equals(pkgName)) {
			return;
		}
		// Only one pull runs at a time: a still-running task is interrupted before its replacement
		// is stored in the shared pushTask field.
		if (TomPushMsgService.ACTION_CYCLE_MSG.equals(action)) {
			// 取消已有任务
			if (service.pushTask != null && service.pushTask.getStatus() == AsyncTask.Status.RUNNING) {
				try {
					service.pushTask.cancel(true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// 去服务器拉取信息
			service.pushTask = new PushTask(service);
			service.pushTask.execute(new String[0]);
		} else if (TomPushMsgService.ACTION_SHOW_MSG.equals(action)) {

			PushMessage msgValue = (PushMessage) intent.getSerializableExtra(TomPushMsgService.PARAM_SHOW_MSG);
			service.showNotification(msgValue);
		}
	}

}
