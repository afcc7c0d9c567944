/*
 * Gives the Robolectric tests the device state a phone would have, plus the helpers they need for
 * waiting. setUp() grants permissions, switches to Wi-Fi and creates the real PantryService. It
 * registers that service's binder with the shadow application and then starts StandInServer.
 * waitUntil() and nextStarted() poll between main-looper idles, because work runs both on that
 * looper and on real background threads.
 */
package com.calrodor.pantry.android;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.calrodor.pantry.android.service.PantryService;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import standin.StandInServer;

/**
 * The phone's part in the app's tests: what a real device gives and Robolectric does not by itself
 * (the manifest's permissions, a connected Wi-Fi network, binding to the app's real PantryService, time for background work),
 * and the servers' stand-in.
 */
public final class TestPhone {

    /**
     * Not instantiable; every member is a static helper.
     */
    private TestPhone() {
    }

    /** Wi-Fi connected, the stand-in servers running, and screens that bind PantryService get the real one. */
    public static StandInServer setUp() {
        Application app = RuntimeEnvironment.getApplication();
        grantManifestPermissions();
        wifi();
        PantryService service = Robolectric.setupService(PantryService.class);
        // From here on, bindService for this component name hands screens the binder of the one
        // service created above.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PantryService.class),
                service.onBind(new Intent(app, PantryService.class)));
        return StandInServer.startShared();
    }

    /** The manifest's permissions, granted as a phone grants them at install (targetSdk 19). */
    public static void grantManifestPermissions() {
        Application app = RuntimeEnvironment.getApplication();
        try {
            // Grants exactly the permissions the package info lists as requested by the manifest.
            shadowOf(app).grantPermissions(app.getPackageManager()
                    .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The phone is on a connected Wi-Fi network (Robolectric's default is a mobile one). */
    public static void wifi() {
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Runs the main looper, and waits for background threads, until the condition holds (10 s at most). */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Each round idles, then checks, then tests the deadline, so the condition always gets
            // a check after the last idle before fail throws.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                // fail throws AssertionError, which ends the test with this message.
                fail("condition not met in 10 s");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The next activity that the screen starts, waiting for it. */
    public static Intent nextStarted(Activity activity) {
        // A one-element array lets the lambda keep the intent it saw. getNextStartedActivity
        // removes the intent it returns, so the value has to be kept from that same call.
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }
}
