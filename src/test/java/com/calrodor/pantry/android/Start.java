/*
 * Drives the app from its launcher screen through every screen it opens and prints each one; it
 * has no assertions. start() prepares the phone through TestPhone and starts StandInServer. It
 * then loops: build and set up a screen, let it work, print its visible texts and wait for the
 * intent of the next screen it starts. A screen that finished is destroyed, while one left under
 * the next is only paused and stopped, as Android does with the back stack. The loop ends when a
 * screen starts nothing within 10 s.
 */
package com.calrodor.pantry.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrodor.pantry.android.activity.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.StandInServer;

/**
 * The app's start on its host, Robolectric, as a phone runs it: the manifest's permissions
 * granted, Wi-Fi connected, the servers' stand-in running, a location fix for the city in
 * -Dbaidu.location.city (深圳 when unset), the launcher activity (MainActivity) launched and each
 * activity it starts followed; where a screen starts nothing and pages (the guide), the user swipes
 * to its last page. Prints every screen reached with its visible texts.
 * Run: mvn -B test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        // A city given on the command line is kept; the default is set only when none was given.
        if (System.getProperty("baidu.location.city") == null) {
            System.setProperty("baidu.location.city", "深圳");
        }
        TestPhone.grantManifestPermissions();
        TestPhone.wifi();
        StandInServer.startShared();

        ActivityController<? extends Activity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        while (screen != null) {
            shadowOf(Looper.getMainLooper()).idle();
            print(screen.get());
            Intent next = waitForNextActivity(screen.get());
            if (screen.get().isFinishing()) {
                screen.pause().stop().destroy();
            } else if (next != null) {
                screen.pause().stop();
            }
            // The next screen is built from the started intent itself, so it receives that
            // intent's action and extras. Class.forName throws if the target class is not on the
            // classpath.
            screen = next == null ? null : Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
        }
    }

    /** Lets the screen's work run (main looper and background threads) until it starts another activity. */
    private static Intent waitForNextActivity(Activity activity) throws InterruptedException {
        boolean swiped = false;
        // Each screen gets 10 s. end - 8000 is the start plus 2000 ms, so a swipe becomes due once
        // more than 2 s have passed.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            ViewPager pager = find(activity.getWindow().getDecorView(), ViewPager.class);
            // The swipe happens at most once per screen, and only after 2 s with no new activity,
            // so a screen that moves on by itself is left alone.
            if (pager != null && !swiped && System.currentTimeMillis() > end - 8000) {
                System.out.println("   (the user swipes through " + pager.getAdapter().getCount() + " pages)");
                // Starts at page 1 because page 0 is already showing. Idling after each page lets
                // page-change callbacks run before the next one.
                for (int page = 1; page < pager.getAdapter().getCount(); page++) {
                    pager.setCurrentItem(page);
                    shadowOf(Looper.getMainLooper()).idle();
                }
                swiped = true;
            }
            // Real sleep gives background threads time to finish before the next idle.
            Thread.sleep(50);
        }
        return null;
    }

    private static <T> T find(View view, Class<T> type) {
        // Depth-first with the parent before its children, so the first match in layout order
        // wins.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void print(Activity activity) {
        List<String> texts = new ArrayList<String>();
        collectTexts(activity.getWindow().getDecorView(), texts);
        System.out.println("== " + activity.getClass().getSimpleName() + " ==");
        System.out.println("   " + String.join(" | ", texts));
    }

    private static void collectTexts(View view, List<String> texts) {
        // isShown is false when the view or any ancestor is not visible, so hidden subtrees are
        // skipped whole.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0) {
            texts.add(((TextView) view).getText().toString().trim());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
