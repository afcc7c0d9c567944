/*
 * Gathers device identifiers. Telephony values and the Android ID come through the Context given
 * at construction, and the MAC address comes from the Wi-Fi service. Two static helpers read the
 * CPU serial from /proc/cpuinfo and turn a device id string into a UUID string.
 */
package com.calrodor.pantry.android.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.util.UUID;

/**
 * 取得设备唯一标识的工具类
 */
public final class DeviceInfo {
	/**
	 * Obtained once in the constructor; the phone number, IMEI and subscriber id are all read
	 * through it.
	 */
	private TelephonyManager telephony;
	private Context context;
	
	public DeviceInfo(Context context) {
		this.context = context;
		this.telephony = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	/**
	 * 生成UUID
	 */
	public static String uuidOf(String deviceId) {
		UUID uuid = null;
		try {
			// The hash, sign-extended, is the high half; shifted as a long into the upper 32 bits,
			// the low half: hash 1 gives 00000000-0000-0001-0000-000100000000.
			uuid = new UUID(deviceId.hashCode(), (long) deviceId.hashCode() << 32);
        
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A null deviceId throws inside the try, so uuid stays null and the method returns null.
		return uuid == null ? null : uuid.toString();
	}

	/** 读取CPU序列号 */
	public static String readCpuSerial() {
		String serialNumber = null;
		LineNumberReader lnr = null;
		
		try {
			// Runs cat as a child process and reads its standard output line by line.
			Process process = Runtime.getRuntime().exec("cat /proc/cpuinfo");
			lnr = new LineNumberReader(
					new InputStreamReader(process.getInputStream()));

			for (String str; (str = lnr.readLine()) != null;) {

				int i = str.indexOf("Serial");

				// The first line containing "Serial" anywhere wins; with no such line, or if
				// reading throws, the method returns null.
				if (i >= 0) {
					// Keeps the text after the first colon, trimmed; e.g. "Serial\t\t: 1234" gives
					// "1234".
					serialNumber = str.substring(str.indexOf(":") + 1,
							str.length()).trim();
					break;
				}
			}

		} catch (IOException ex) {
			ex.printStackTrace();
		} finally {
			if (lnr != null) {
				try {
					lnr.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return serialNumber;
	}

	/**
	 * 取得电话号码
	 */
	public final String getPhoneNumber() {
		return telephony.getLine1Number();
	}

	/**
	 * 取得IMEI
	 */
	public final String getDeviceId() {
		return telephony.getDeviceId();
	}

	/**
	 * 取得Mac Address
	 */
	public final String getMacAddress() {
		//需要android.permission.ACCESS_WIFI_STATE
		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		// Stays "" when there is no WifiManager or no connection info.
		String macAddress = "";
		if (wifiManager != null) {
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			if (wifiInfo != null) {
				macAddress = wifiInfo.getMacAddress();
			}
		}
		return macAddress;
	}
	/**
	 * 取得SubscriberId
	 */
	public final String getSubscriberId() {
		return telephony.getSubscriberId();
	}

	/**
	 * 获取 Android_ID
	 */
	public final String getAndroidId() {
		return Settings.System.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
	}
}
