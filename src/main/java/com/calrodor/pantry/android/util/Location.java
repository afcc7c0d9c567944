/*
 * Application subclass that, when the app starts, creates an e instance with itself as the
 * argument and passes the LocationReceiver to that instance's b method. address holds the latest
 * text the receiver stored.
 */
package com.calrodor.pantry.android.util;

import android.app.Application;

public class Location extends Application {
	public com.baidu.location.e locClient = null;
	public LocationReceiver listener = new LocationReceiver(this);
	
	/**
	 * Set by LocationReceiver on each callback; null until the first one.
	 */
	public String address;

	@Override
	public void onCreate() {
		locClient = new com.baidu.location.e(this);
		locClient.b(listener);
		super.onCreate();
	}
}
