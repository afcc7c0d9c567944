/*
 * Keeps one push id per installation in SharedPreferences. The first getUid call stores a random
 * UUID without dashes (32 hex characters), and later calls return the stored value.
 */
package com.norvavel.pushmsg.pull.b;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * 本设备的推送标识：第一次取时生成，之后一直沿用
 */
public final class UidProvider {

	private static UidProvider instance;

	private final Context context;

	private UidProvider(Context context) {
		// Holding the application context keeps the static instance from holding on to an
		// Activity.
		this.context = context.getApplicationContext();
	}

	public static synchronized UidProvider getInstance(Context context) {
		if (instance == null) {
			instance = new UidProvider(context);
		}
		return instance;
	}

	public synchronized String getUid() {
		SharedPreferences sp = context.getSharedPreferences("tommsgpushuid", Context.MODE_PRIVATE);
		String uid = sp.getString("uid", "");
		if (uid.length() == 0) {
			uid = UUID.randomUUID().toString().replace("-", "");
			sp.edit().putString("uid", uid).commit();
		}
		return uid;
	}
}
