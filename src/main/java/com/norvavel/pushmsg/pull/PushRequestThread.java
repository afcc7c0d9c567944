/*
 * Reports a notification click to the push server by posting the MsgPushAlter through
 * NetUtil.sendAlter on its own thread, which keeps the network call off the receiver's main
 * thread.
 */
package com.norvavel.pushmsg.pull;

import android.content.Context;

import com.norvavel.pushmsg.pull.a.MsgPushAlter;
import com.norvavel.pushmsg.pull.b.NetUtil;

// 用户点击通知后向服务器上报
final class PushRequestThread extends Thread {

	final TomPushMsgNotify2App app;

	private final Context context;

	private final MsgPushAlter request;

	PushRequestThread(TomPushMsgNotify2App app, Context context, MsgPushAlter request) {
		this.app = app;
		this.context = context;
		this.request = request;
	}

	@Override
	public final void run() {
		NetUtil.sendAlter(context, "http://push.example/cogame/v04/op.jsp", request);
	}
}
