/*
 * Checks what StatisticManager writes to StatisticDatabase: the session row opened by
 * initIfNeeded, the page views and events recorded under it, and a new session when the user tag
 * changes. Each test clears both singletons and runs under a plain Application, so it sees only
 * its own rows.
 */
package com.norvavel.statistic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.calrodor.pantry.android.TestPhone;
import com.norvavel.statistic.model.ArticleInfo;
import com.norvavel.statistic.model.ErrorLog;
import com.norvavel.statistic.model.SessionInfo;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StatisticManagerTest {
    private Application app;
    private StatisticDatabase db;

    @Before
    public void setUp() {
        // Both classes keep a static instance. Without clearing them, a test would reuse the
        // manager and database left by an earlier one.
        ReflectionHelpers.setStaticField(StatisticManager.class, "instance", null);
        ReflectionHelpers.setStaticField(StatisticDatabase.class, "instance", null);
        app = RuntimeEnvironment.getApplication();
        db = StatisticDatabase.getInstance(app);
        TestPhone.grantManifestPermissions();
        TestPhone.wifi();
    }

    @Test
    public void pageAndEventLandInTheSession() {
        StatisticManager manager = StatisticManager.getInstance(app);
        manager.initIfNeeded();
        Object screen = new Object();
        // The screen object is the key onPageEnd uses to close this page, so the same instance
        // goes to both calls.
        manager.onPageStart(screen, "main", "HomeActivity", null, "茶水间");
        manager.onPageEnd(screen);
        manager.onEvent("main", "pantry_android_hotkey_click", "keyword=java", "茶水间");

        List apps = db.getApps();
        assertEquals(1, apps.size());
        SessionInfo session = (SessionInfo) apps.get(0);
        // The test passes neither a channel nor a product id, so these values are filled in by the
        // manager.
        assertEquals("1001", session.getChannel());
        assertEquals("pantry", session.getProductId());
        // "wifi" follows from TestPhone.wifi() in setUp.
        assertEquals("wifi", session.getNetworkType());
        // One start and end pair gives one page view, and the session's last page is that page's
        // name.
        assertEquals(1, session.getPageViews());
        assertEquals("main", session.getLastPage());
        ArticleInfo page = (ArticleInfo) db.getPages(session.getId()).get(0);
        assertEquals("main", page.getPageName());
        assertEquals("HomeActivity", page.getActivityName());
        assertTrue(page.getEndTime() >= page.getStartTime() && page.getStartTime() > 0);
        ErrorLog event = (ErrorLog) db.getEvents(session.getId()).get(0);
        assertEquals("pantry_android_hotkey_click", event.getEventName());
        assertEquals("keyword=java", event.getParams());
    }

    @Test
    public void initIfNeededOpensOneSessionAndUserTagOpensAnother() {
        StatisticManager manager = StatisticManager.getInstance(app);
        manager.initIfNeeded();
        // A second initIfNeeded with nothing changed keeps the single session.
        manager.initIfNeeded();
        assertEquals(1, db.getApps().size());
        manager.setUserTag("7");
        // After setUserTag, the next initIfNeeded opens a second row with tag 7. Its launch count
        // is 2, not 3, so the repeated call above was not counted as a launch.
        manager.initIfNeeded();
        List apps = db.getApps();
        assertEquals(2, apps.size());
        assertEquals("7", ((SessionInfo) apps.get(1)).getUserTag());
        assertEquals(2, ((SessionInfo) apps.get(1)).getLaunchCount());
    }

    @Test
    public void aSessionOpensWithoutPhoneStatePermission() {
        // With READ_PHONE_STATE denied by the shadow, opening a session must still succeed.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
        StatisticManager.getInstance(app).initIfNeeded();
        assertEquals(1, db.getApps().size());
    }
}
