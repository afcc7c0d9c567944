/*
 * Background pull of push messages. It builds a version string from the app version and the last
 * stored notice and private-message versions, then sends it to the server together with the
 * service's ids. Each returned message is shown now, given an alarm for its show time, or dropped
 * if its end time has passed. The interval it returns, taken from the reply's reqTime or set to
 * one hour by default, is used in onPostExecute to arm the next ACTION_CYCLE_MSG alarm.
 * AlarmReceiver turns that alarm into a fresh PushTask, so pulls repeat for as long as the service
 * lives.
 */
package com.norvavel.pushmsg.pull;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import com.norvavel.pushmsg.pull.a.MsgPushInfoRequest;
import com.norvavel.pushmsg.pull.a.MsgType;
import com.norvavel.pushmsg.pull.a.PushMessage;
import com.norvavel.pushmsg.pull.b.Logger;
import com.norvavel.pushmsg.pull.b.NetUtil;

import java.util.Iterator;
import java.util.List;

final class PushTask extends AsyncTask {

	final TomPushMsgService service;

	PushTask(TomPushMsgService service) {
		this.service = service;
	}

	// 后台拉取消息并安排显示，返回下次拉取的间隔（毫秒）
	private Long fetchAndSchedule() {
		try {
			PackageManager packageManager = service.getPackageManager();
			String packageName = service.getApplication().getPackageName();
			String versionName = "";
			try {
				PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
				// versionName becomes versionCode_versionName, e.g. 12_1.3; if the package lookup
				// fails it stays empty and versionInfo is just 1, with nothing after the comma.
				versionName = packageInfo.versionCode + "_" + packageInfo.versionName;
			} catch (PackageManager.NameNotFoundException ex) {
				ex.printStackTrace();
			}
			service.versionInfo = "1," + versionName;// 使用当前APP的版本+通知|私信版本信息

			SharedPreferences tommsgpush = service.getSharedPreferences("tommsgpushinfo", Context.MODE_PRIVATE);
			String msgnoticeinfovsn = tommsgpush.getString("msgnoticeinfovsn", "");
			// Empty or blank stored versions are left out, so with notice version n5 and no
			// private version the string is 1,12_1.3|2,n5.
			if (msgnoticeinfovsn.trim().length() != 0) {
				service.versionInfo += "|2," + msgnoticeinfovsn;
			}
			String msgprivateinfovsn = tommsgpush.getString("msgprivateinfovsn", "");
			if (msgprivateinfovsn.trim().length() != 0) {
				service.versionInfo += "|3," + msgprivateinfovsn;
			}
			// pushResponse serves as both request and reply: after sendInfo, reqTime and msgTypes
			// are read from this same object below.
			service.pushResponse = new MsgPushInfoRequest(service, TomPushMsgService.uid, service.versionInfo, service.partnerId, service.channel, service.gid);
			Logger.debug("getMsgPushInfo : toString : " + service.pushResponse);
			NetUtil.sendInfo(service, "http://push.example/cogame/v04/op.jsp", service.pushResponse);

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		long intervalTime = -1;
		publishProgress(new String[0]);

		try {
			if (!TextUtils.isEmpty(service.pushResponse.reqTime)) {
				// reqTime is taken as milliseconds because onPostExecute adds it directly to
				// elapsedRealtime; a non-numeric value throws and falls back to -1.
				intervalTime = Long.valueOf(service.pushResponse.reqTime);
			} else {
				intervalTime = -1;
			}
		} catch (Exception e) {
			e.printStackTrace();
			intervalTime = -1;
		}

		// A missing or unparsable reqTime gives 1000 * 60 * 60 = 3,600,000 ms, one hour.
		if (intervalTime == -1) {
			intervalTime = 1000 * 60 * 60;// 默认一小时
		}
		List<MsgType> msgtypes = service.pushResponse.msgTypes;// 按照内容类型分类

		if (msgtypes != null && msgtypes.size() > 0) {
			Logger.debug("list.size():" + msgtypes.size());
			Iterator<MsgType> iterator = msgtypes.iterator();
			while (iterator.hasNext()) {
				MsgType mt = iterator.next();
				if (mt != null) {
					if (mt.messages != null && mt.messages.size() > 0) {
						List<PushMessage> pushMsgValueList = mt.messages;
						Logger.debug("pushMsgValueList.size():" + pushMsgValueList.size());
						for (PushMessage pushMsgValue : pushMsgValueList) {

							// The stored version is updated for every message of type 2 or 3
							// before the time checks. The last such message in the list wins, and
							// even an expired message moves forward the version sent on the next
							// pull.
							if (2 == pushMsgValue.type) {// 通知消息
								SharedPreferences tommsgpush = service.getSharedPreferences("tommsgpushinfo", Context.MODE_PRIVATE);
								SharedPreferences.Editor editor = tommsgpush.edit().putString("msgnoticeinfovsn", pushMsgValue.msgVsn);
								editor.commit();
							} else if (3 == pushMsgValue.type) {// 私信
								SharedPreferences tommsgpush = service.getSharedPreferences("tommsgpushinfo", Context.MODE_PRIVATE);
								SharedPreferences.Editor editor = tommsgpush.edit().putString("msgprivateinfovsn", pushMsgValue.msgVsn);
								editor.commit();
							}
							// parseTime yields 0 for text it cannot parse, so a bad eTime gets the
							// message dropped and a bad showTime gets it shown at once.
							long showtime = TomPushMsgService.parseTime(pushMsgValue.showTime);
							long endtime = TomPushMsgService.parseTime(pushMsgValue.eTime);

							long now = System.currentTimeMillis();

							if (now < endtime) {
								if (now < showtime) {
									// Example: showTime 10:05:00 and now 10:00:00 give a delay of
									// 300000 ms. The delay is added to elapsedRealtime, so a
									// change of the wall clock does not shift the alarm.
									long delay = showtime - now;
									Logger.debug("msg show sleep duration:" + Long.toString(delay));
									Intent intent = new Intent(TomPushMsgService.ACTION_SHOW_MSG);

									Bundle bundle = new Bundle();
									bundle.putSerializable(TomPushMsgService.PARAM_SHOW_MSG, pushMsgValue);
									intent.putExtras(bundle);
									intent.setPackage(service.getPackageName());
									// The message id is the request code, so with
									// FLAG_UPDATE_CURRENT a second message with the same id reuses
									// this PendingIntent, replacing the earlier extras and alarm.
									PendingIntent showMsgIntent = PendingIntent.getBroadcast(service.getApplicationContext(), pushMsgValue.id, intent,
											PendingIntent.FLAG_UPDATE_CURRENT);
									// Recorded so onDestroy can cancel the alarm.
									service.pendingIntents.add(showMsgIntent);

									long triggerAtMillisTime = SystemClock.elapsedRealtime() + delay;
									// ELAPSED_REALTIME does not wake the device; a message that
									// falls due during sleep is delivered at the next wake.
									service.alarmManager.set(AlarmManager.ELAPSED_REALTIME, triggerAtMillisTime, showMsgIntent);
								} else {
									service.showNotification(pushMsgValue);
									Logger.debug("msg show sleep duration:0");
								}
							} else {
								Logger.debug("current time after end time can't notify");
							}

						}

					}

				}
			}
		}

		return intervalTime;
	}

	@Override
	protected final Object doInBackground(Object args[]) {
		return fetchAndSchedule();
	}

	@Override
	protected final void onCancelled() {
		super.onCancelled();
		Logger.debug("onCancelled");
	}

	@Override
	protected final void onPostExecute(Object result) {
		Long intervalTime = (Long) result;
		super.onPostExecute(intervalTime);
		Logger.debug("onPostExecute");
		if (intervalTime == -1) {// 认为是返回空
		} else {// 按期拉取维持心跳
			Intent in = new Intent(TomPushMsgService.ACTION_CYCLE_MSG);
			in.setPackage(service.getPackageName());
			// Request code 0 with FLAG_UPDATE_CURRENT makes every pull reuse one cycle
			// PendingIntent, so setting it replaces the previous cycle alarm instead of adding
			// another; onDestroy cancels it through cyclePendingIntent.
			service.cyclePendingIntent = PendingIntent.getBroadcast(service.getApplicationContext(), 0, in, PendingIntent.FLAG_UPDATE_CURRENT);
			long triggerAtMillisTime = SystemClock.elapsedRealtime() + intervalTime;
			service.alarmManager.set(AlarmManager.ELAPSED_REALTIME, triggerAtMillisTime, service.cyclePendingIntent);
		}
	}
}
