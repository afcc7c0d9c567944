/*
 * Callback that writes text from the received object into the owning Location's address and then
 * passes itself to the client's c method.
 */
package com.calrodor.pantry.android.util;

public final class LocationReceiver implements com.baidu.location.c {
	
	final Location location;

	public LocationReceiver(Location location) {
		this.location = location;
	}
	
	@Override
	public final void a(com.baidu.location.a bdLocation) {
		// A null argument returns before address or the client is touched.
		if (bdLocation == null)
			return;
		StringBuffer sb = new StringBuffer(256);
		// 只在定位类型为61或161时记录结果
		if (bdLocation.d() == 61) {
			sb.append(bdLocation.b.b);
		} else if (bdLocation.d() == 161) {
			sb.append(bdLocation.b.b);
		}
		// When d() is neither 61 nor 161, sb is empty and address is overwritten with "".
		location.address = sb.toString();
		this.location.locClient.c(this);
		
	}
}
