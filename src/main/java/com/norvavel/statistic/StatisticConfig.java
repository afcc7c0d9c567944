/*
 * Reads one value from the application's manifest meta-data bundle and converts it with
 * String.valueOf, so an integer 1001 comes back as "1001". A missing bundle, a missing key or an
 * unresolvable package name all give null.
 */
package com.norvavel.statistic;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Reads the statistics settings from the application's meta-data in the manifest.
 */
public final class StatisticConfig {

    /**
     * Returns the meta-data value as a String (an integer such as channel is turned into its
     * digits), or null when the key is absent.
     */
    public static String getValue(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get(key) != null) {
                return String.valueOf(info.metaData.get(key));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }
}
