/*
 * Static wrapper over android.util.Log that uses one tag. enabled gates both debug and error
 * output.
 */
package com.norvavel.pushmsg.pull.b;

import android.util.Log;

public final class Logger {
	
	static String tag = "TOMPUSHMSG-SDK";
	static boolean enabled = true;

	public static void debug(String msg) {
		if (enabled)
			Log.d(tag,msg);
	}

	public static void error(String err) {
		if (enabled)
			Log.e(tag, err);
	}
}
