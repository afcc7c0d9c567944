/*
 * Picks the newest cached fix across enabled location providers and formats it as
 * "latitude,longitude". No provider is asked for a fresh fix, so the result may be old, or null
 * when nothing is cached.
 */
package com.norvavel.statistic;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * Gives the device's last known position for the session row.
 */
public final class LocationHelper {
    private static final LocationHelper instance = new LocationHelper();

    private LocationHelper() {
    }

    public static LocationHelper getInstance() {
        return instance;
    }

    /**
     * The newest last known fix among the enabled providers, or null when there is none or
     * location access is not allowed.
     */
    public Location getLocation(Context context) {
        Location best = null;
        try {
            LocationManager lm = (LocationManager) context
                    .getSystemService(Context.LOCATION_SERVICE);
            // Only enabled providers are listed, and the fix with the largest getTime wins: gps at
            // time 500 beats network at time 300.
            for (String provider : lm.getProviders(true)) {
                Location location = lm.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        } catch (SecurityException e) {
            // Without location permission the call throws, and the method returns whatever fix was
            // found before the throw.
            e.printStackTrace();
        }
        return best;
    }

    /**
     * "latitude,longitude", e.g. "39.9042,116.4074"; null for no location.
     */
    public static String formatLocation(Location location) {
        if (location == null) {
            return null;
        }
        return location.getLatitude() + "," + location.getLongitude();
    }
}
