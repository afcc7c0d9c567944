/*
 * Builds and posts a status-bar notification with a fixed icon. The title serves as both the
 * ticker and the heading, and the text as the body. Tapping it opens the Intent passed to
 * setIntent and removes it. show reads the intent when it is called, so setIntent goes first.
 */
package com.calrodor.pantry.android.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.calrodor.pantry.android.activity.R;

/**
 * 状态栏消息显示
 */
public final class NotificationHelper {
	private Context context;
	private String title;
	private String text;
	private int iconRes;
	private Intent intent;

	/**
	 * Never assigned, so it is 0: each show replaces the previous notification from this class and
	 * reuses request code 0 for its PendingIntent.
	 */
	private int notificationId;

	/**
	 * @param context		上下文
	 * @param title			标题
	 * @param text			正文
	 */
	public NotificationHelper(Context context, String title, String text) {
		this.context = context;
		this.title = title;
		this.text = text;
		this.iconRes = R.drawable.update_icon;
	}
	
	public final void show() {
		NotificationManager notifManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		// With FLAG_UPDATE_CURRENT, an existing matching PendingIntent is kept and its extras are
		// replaced by those of the current intent.
		PendingIntent pIntent = PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		Notification notif = new Notification();
		notif.icon = iconRes;
		notif.when = System.currentTimeMillis();
		// FLAG_AUTO_CANCEL makes the notification disappear once the user taps it.
		notif.flags = Notification.FLAG_AUTO_CANCEL;
		notif.tickerText = title;
		notif.setLatestEventInfo(context, title, text, pIntent);
		notifManager.notify(notificationId, notif);
	}

	/**
	 * 设置intent信息
	 * 
	 * @param intent	用户从状态栏点击之后要跳转过去的页面信息
	 */
	public final void setIntent(Intent intent) {
		this.intent = intent;
	}

}
