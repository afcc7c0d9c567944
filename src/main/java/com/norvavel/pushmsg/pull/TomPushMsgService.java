/*
 * Long-lived service that pulls push messages from a server and shows them as notifications.
 * onCreate reads ids from assets and meta-data and registers three receivers: network changes stop
 * the service, alarm broadcasts start the next pull or show a delayed message, and a stop
 * broadcast ends it. onStart resolves the user id, shows or schedules pendingMessages, records the
 * current network as a baseline and launches a PushTask, which rearms itself through the cycle
 * alarm. onDestroy cancels all alarms and, unless stop_never_restart is set, starts the service
 * again.
 */
package com.norvavel.pushmsg.pull;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.os.SystemClock;
import android.text.TextUtils;

import com.norvavel.pushmsg.pull.a.MsgPushInfoRequest;
import com.norvavel.pushmsg.pull.a.PushMessage;
import com.norvavel.pushmsg.pull.b.Logger;
import com.norvavel.pushmsg.pull.b.UidProvider;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

/**
 * 连接服务器拉取消息及完成消息显示
 * 
 * 
 */
public class TomPushMsgService extends Service {

	/**
	 * Network codes are 0 for none, 1 for Wi-Fi and 2 for mobile. onStart sets prevNetworkState as
	 * the baseline, and NetworkChangeReceiver stops the service when networkState differs from it.
	 */
	int prevNetworkState = 0;
	int networkState = 0;

	/**
	 * Rebuilt by PushTask before each pull, e.g. 1,12_1.3|2,n5.
	 */
	String versionInfo;
	/**
	 * Created anew on each pull by PushTask, which then reads reqTime and msgTypes from it.
	 */
	MsgPushInfoRequest pushResponse;
	// alarm manager for scheduling pulls and message display
	AlarmManager alarmManager;
	// pending intent for the periodic pull
	PendingIntent cyclePendingIntent;
	// partnerId、gid 从Properties文件里取值，channel 取自 meta-data
	String partnerId = "";
	String channel = "";
	String gid = "";
	/**
	 * Static so the value survives from one service instance to the next; it is sent with each
	 * pull and with every click report.
	 */
	static String uid = "";
	/**
	 * 0 when the tompushmsg_notify_icon drawable is absent; showNotification then uses a system
	 * chat icon instead.
	 */
	static int iconResId;

	NotificationManager notificationManager;

	// 显示消息通知
	void showNotification(PushMessage msgValue) {
		if (msgValue == null) {
			return;
		}
		try {
			int icon = iconResId;
			if (icon == 0) {
				icon = android.R.drawable.stat_notify_chat;
			}
			Notification notification = new Notification(icon, msgValue.info, System.currentTimeMillis());
			// 设置是否可以自动去处，true可以点击后自动删除，false不可自动删除
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			// 声音、振动、指示灯三者并用
			notification.defaults |= Notification.DEFAULT_SOUND;
			notification.defaults |= Notification.DEFAULT_VIBRATE;
			notification.defaults |= Notification.DEFAULT_LIGHTS;
			// 点击通知时发出的广播

			int pageType = msgValue.pageType;
			// Clicking fires TomPushMsgNotify2App, which reads back every extra put here; the
			// channel travels under the tompushmsgqid key.
			Intent intent = new Intent("com.norvavel.pushmsg.pull.notify2app");
			String pageInfo = msgValue.pageInfo;
			switch (pageType) {
			case 1:
				intent.putExtra("tompushmsgpageparam", msgValue.pageInfoParam);
				break;
			case 2:
			case 3:
				break;
			case 4:

				break;
			default:
				break;
			}

			intent.putExtra("pushmsg_packagename", getPackageName());
			intent.putExtra("pageinfo", pageInfo);
			intent.putExtra("msgpushuid", uid);
			intent.putExtra("tompushmsggid", gid);
			intent.putExtra("tompushmsgqid", channel);
			intent.putExtra("tompushmsgpartnerid", partnerId);
			intent.putExtra("tompushmsgid", msgValue.id);
			intent.putExtra("tompushmsgtype", pageType);

			// The message id serves as both request code and notification id, so a new message
			// with an id already on screen replaces that notification.
			PendingIntent contentIntent = PendingIntent.getBroadcast(this, msgValue.id, intent, 0);
			// 设置通知标题信息和内容
			notification.setLatestEventInfo(this, msgValue.title, msgValue.info, contentIntent);

			// 使用构造的Notification显示消息
			notificationManager.notify(msgValue.id, notification);

			try {
				// Once shown, the message leaves pendingMessages, so a later onStart does not show
				// it again.
				if (pendingMessages.contains(msgValue)) {
					pendingMessages.remove(msgValue);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				Logger.debug("notify msg :" + msgValue.title + msgValue.info);
			} catch (Exception e) {
				e.printStackTrace();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Parses local time in the pattern yyyy-MM-dd HH:mm:ss. Text in any other form gives 0, which
	 * callers compare as the epoch, so a bad end time always counts as passed and a bad show time
	 * as already reached.
	 */
	public static long parseTime(String timestr) {
		long time = 0;
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			time = simpleDateFormat.parse(timestr).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return time;
	}

	/**
	 * 安排待显示消息的显示
	 */
	private void scheduleMessages() {
		// Runs from onStart over the messages held in pendingMessages. It applies the same version
		// bookkeeping and the same show, delay or drop rule that PushTask uses for freshly pulled
		// messages. Any failure ends the pass with a printed stack trace.
		try {
			Logger.debug("msgValues:size:" + pendingMessages.size());
			if (pendingMessages.size() > 0) {

				// 遍历副本，showNotification 会从 pendingMessages 中移除已显示的消息
				Iterator<PushMessage> iterator = new ArrayList<>(pendingMessages).iterator();
				while (iterator.hasNext()) {
					PushMessage msgValue = iterator.next();

					if (2 == msgValue.type) {// 通知消息
						SharedPreferences tommsgpush = getSharedPreferences("tommsgpushinfo", Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = tommsgpush.edit().putString("msgnoticeinfovsn", msgValue.msgVsn);
						editor.commit();
					} else if (3 == msgValue.type) {// 私信
						SharedPreferences tommsgpush = getSharedPreferences("tommsgpushinfo", Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = tommsgpush.edit().putString("msgprivateinfovsn", msgValue.msgVsn);
						editor.commit();
					}

					long showtime = parseTime(msgValue.showTime);
					long endtime = parseTime(msgValue.eTime);

					long now = System.currentTimeMillis();
					if (now < endtime) {
						if (now < showtime) {
							long delay = showtime - now;
							Logger.debug("msg show sleep duration:" + Long.toString(delay));
							Intent intent = new Intent(ACTION_SHOW_MSG);

							Bundle bundle = new Bundle();
							bundle.putSerializable(PARAM_SHOW_MSG, msgValue);
							intent.putExtras(bundle);
							intent.setPackage(getPackageName());
							PendingIntent showMsgIntent = PendingIntent.getBroadcast(getApplicationContext(), msgValue.id, intent,
									PendingIntent.FLAG_UPDATE_CURRENT);
							pendingIntents.add(showMsgIntent);
							long triggerAtMillisTime = SystemClock.elapsedRealtime() + delay;
							alarmManager.set(AlarmManager.ELAPSED_REALTIME, triggerAtMillisTime, showMsgIntent);

						} else {
							showNotification(msgValue);
							Logger.debug("msg show sleep duration:0");
						}
					} else {
						Logger.debug("current time after end time can't notify");
					}

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 处理定时拉取与定时显示消息的广播
	BroadcastReceiver alarmReceiver = new AlarmReceiver(this);

	BroadcastReceiver exitReceiver = new ExitReceiver(this);

	PushTask pushTask;

	public static final String ACTION_CYCLE_MSG = "action_cycle_msg";
	public static final String ACTION_SHOW_MSG = "action_show_msg";
	public static final String PARAM_SHOW_MSG = "param_show_msg";
	/**
	 * Alarms armed for delayed messages, all cancelled in onDestroy.
	 */
	List<PendingIntent> pendingIntents = new ArrayList<>();

	/**
	 * 待显示消息
	 */
	public static List<PushMessage> pendingMessages = new ArrayList<>();

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * Picks the uid source: 1 means UidProvider, 2 means the starting intent or the stored value.
	 */
	String idFrom = "";

	@Override
	public void onCreate() {
		super.onCreate();

		// 从properties文件里取值
		Properties props = new Properties();
		InputStream input = null;
		try {
			// A missing properties file throws IOException, which skips the rest of this block,
			// the channel lookup included, and leaves all three values as empty strings.
			input = getAssets().open("tompushmsg.properties");
			props.load(input);
			// Defaults when keys are absent: partnerId 00, gid 1, idFrom 1.
			partnerId = props.getProperty("tompushmsgpartnerid", "00");
			gid = props.getProperty("tompushmsggid", "1");
			idFrom = props.getProperty("tompushmsgidfrom", "1");
			ApplicationInfo appInfo = null;
			try {
				appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			if (appInfo != null && appInfo.metaData != null) {
				// Concatenation turns any meta-data value into text, and an absent channel key
				// yields the string null.
				channel = appInfo.metaData.get("channel") + "";
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (input != null)
					input.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		try {
			iconResId = getResources().getIdentifier("tompushmsg_notify_icon", "drawable", getPackageName());
		} catch (Exception e) {
		}

		// The system services are fetched before the receivers are registered, because their
		// handlers reach alarmManager and notificationManager.
		notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
		alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
		Logger.debug("onCreate hashCode = " + hashCode());
		Logger.debug("onCreate Version = 1.2.8_2012102312");
		// 网络变化
		IntentFilter networkFilter = new IntentFilter();
		networkFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(networkReceiver, networkFilter);
		// 定时拉取消息或显示消息
		IntentFilter cycleFilter = new IntentFilter();
		cycleFilter.addAction(ACTION_CYCLE_MSG);
		cycleFilter.addAction(ACTION_SHOW_MSG);
		registerReceiver(alarmReceiver, cycleFilter);
		// 退出服务
		IntentFilter exitFilter = new IntentFilter();
		exitFilter.addAction("action_stop_service");
		registerReceiver(exitReceiver, exitFilter);
	}

	/**
	 * 当Service被停止时把该Service的所有Intent都Cancel掉
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			alarmManager.cancel(cyclePendingIntent);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			if (pendingIntents != null) {
				Iterator<PendingIntent> iterator = pendingIntents.iterator();
				while (iterator.hasNext()) {
					PendingIntent intent = iterator.next();
					if (intent != null) {
						alarmManager.cancel(intent);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			// Each unregister is guarded on its own, so one failure does not leave the others
			// registered.
			unregisterReceiver(networkReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			unregisterReceiver(alarmReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			unregisterReceiver(exitReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}

		Logger.debug("onDestroy hashCode = " + hashCode());
		SharedPreferences sp = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
		// The default is false here, unlike in TomPushMsgReceiver, so a service that was never
		// told to stay stopped restarts itself.
		boolean stopNeverRestart = sp.getBoolean("stop_never_restart", false);
		if (stopNeverRestart) {
		} else {

			Intent restartIntent = new Intent(this, TomPushMsgService.class);
			// With idFrom 2 the uid came from the starting intent, so it is passed on to keep the
			// restarted instance on the same id.
			if ("2".equals(idFrom)) {
				restartIntent.putExtra("tompushmsguid", uid);
			}
			startService(restartIntent);
			Logger.debug("onDestroy restart");

		}
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);

		SharedPreferences sp = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		// Any start clears the never-restart flag, so an earlier stop_mode_never_restart holds
		// only until the next start.
		edit.putBoolean("stop_never_restart", false);
		edit.commit();

		try {

			Logger.debug("onStart properties_idfrom = " + idFrom);
			if ("1".equals(idFrom)) {
				uid = UidProvider.getInstance(getApplicationContext()).getUid();
			} else if ("2".equals(idFrom)) {

				try {
					// A null intent, as when the system restarts the service, throws here and is
					// caught, which leaves uid at its previous static value.
					uid = intent.getStringExtra("tompushmsguid");
					Logger.debug("onStart from app uid = " + uid);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The literal text null also counts as missing. A new id is saved so that later
				// starts without an id can reuse it.
				if (!TextUtils.isEmpty(uid) && !"null".equals(uid)) {
					SharedPreferences tommsgpush = getSharedPreferences("tommsgpushinfo", Context.MODE_PRIVATE);
					String msgpushuid = tommsgpush.getString("msgpushuid", "");
					if (!uid.equals(msgpushuid)) {
						SharedPreferences.Editor editor = tommsgpush.edit().putString("msgpushuid", uid);
						editor.commit();
					}
				} else {
					SharedPreferences tommsgpush = getSharedPreferences("tommsgpushinfo", Context.MODE_PRIVATE);
					uid = tommsgpush.getString("msgpushuid", "");
					if (TextUtils.isEmpty(uid)) {
						// With no id in the intent or in storage, pulls are made with kong_uid.
						uid = "kong_uid";
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		Logger.debug("onStart uid = " + uid);
		Logger.debug("onStart hashCode = " + hashCode());
		scheduleMessages();
		try {
			ConnectivityManager conn = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo net = conn.getActiveNetworkInfo();
			// The baseline must be in place before network broadcasts are compared. A network that
			// is neither Wi-Fi nor mobile keeps the previous value.
			if (net != null && net.isAvailable()) {
				if (net.getType() == ConnectivityManager.TYPE_WIFI) {
					prevNetworkState = 1;
				} else if (net.getType() == ConnectivityManager.TYPE_MOBILE) {
					prevNetworkState = 2;
				}
			} else {
				prevNetworkState = 0;
			}
			Logger.debug("getNetworkState:" + prevNetworkState);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// This pull arms the cycle alarm in onPostExecute; later pulls are started by
		// AlarmReceiver.
		pushTask = new PushTask(this);
		pushTask.execute(new String[0]);
	}

	/**
	 * Field initializers run when the instance is built, including this one placed after the
	 * methods, so networkReceiver exists before onCreate registers it.
	 */
	BroadcastReceiver networkReceiver = new NetworkChangeReceiver(this);

}
