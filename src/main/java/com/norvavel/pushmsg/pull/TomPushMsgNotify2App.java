/*
 * Handles the broadcast fired when a push notification is clicked: it opens the target chosen by
 * the message's page type, then reports the click to the server on a PushRequestThread. The extras
 * it reads are exactly those showNotification puts on the intent. The package check drops clicks
 * meant for another app that uses the same action.
 */
package com.norvavel.pushmsg.pull;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.norvavel.pushmsg.pull.a.MsgPushAlter;
import com.norvavel.pushmsg.pull.b.Logger;

/**
 * 用户点击通知后接收广播，打开对应页面并向服务器上报点击
 * 
 */
public class TomPushMsgNotify2App extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String packageName = intent.getStringExtra("pushmsg_packagename");

		if (!context.getPackageName().equals(packageName)) {
			return;
		}
		String uid = intent.getStringExtra("msgpushuid");
		String gid = intent.getStringExtra("tompushmsggid");
		String qid = intent.getStringExtra("tompushmsgqid");
		String partnerId = intent.getStringExtra("tompushmsgpartnerid");
		int msgId = intent.getIntExtra("tompushmsgid", 0);
		// A missing page type defaults to 0 and falls to the default case, which opens nothing,
		// yet the click is still reported.
		int pageType = intent.getIntExtra("tompushmsgtype", 0);
		String pageInfo = intent.getStringExtra("pageinfo");
		// 1:启动指定android:name的activity；
		// 2、3：用浏览器打开指定的url；
		// 4：启动指定包名的应用；

		switch (pageType) {
		case 1:
			try {
				String param = intent.getStringExtra("tompushmsgpageparam");
				// pageInfo must be a fully qualified activity class name loadable by this app, and
				// a bad name is only logged. FLAG_ACTIVITY_NEW_TASK is needed because a receiver's
				// context is not an activity.
				Intent intentpage = new Intent(context, Class.forName(pageInfo));
				intentpage.putExtra("tompushmsgpageparam", param);
				intentpage.putExtra("tompushmsgpagemsgid", msgId);
				intentpage.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intentpage);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 2:
		case 3:
			try {

				Uri uri = Uri.parse(pageInfo);
				Intent intentweb = new Intent(Intent.ACTION_VIEW, uri);
				intentweb.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intentweb);

			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 4:
			PackageManager pm = context.getPackageManager();
			try {
				// If the package has no launch intent, building the copy fails and the exception
				// is logged.
				Intent intentlaunch = new Intent(pm.getLaunchIntentForPackage(pageInfo));
				intentlaunch.addCategory(Intent.CATEGORY_LAUNCHER);
				context.startActivity(intentlaunch);
			} catch (Exception e) {
				Logger.error("Notify2TomPayReceiver : " + e.getMessage());
			}
			break;
		default:
			break;
		}

		// The report is sent whether or not opening the page worked.
		MsgPushAlter alertContent = new MsgPushAlter(uid, qid, gid, partnerId, msgId, pageType);
		new PushRequestThread(this, context, alertContent).start();

	}
}
