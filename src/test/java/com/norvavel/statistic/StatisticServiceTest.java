/*
 * Tests StatisticService, which sends stored statistics to the server and deletes what it sent.
 * setUp records two sessions, one page and one event through StatisticManager. A broadcast upload
 * must send both sessions and remove everything except the open session. An upload to a stopped
 * server must leave every row, and the upload time, untouched.
 */
package com.norvavel.statistic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.calrodor.pantry.android.TestPhone;
import com.norvavel.statistic.model.SessionInfo;

import standin.StandInServer;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StatisticServiceTest {
    private Application app;
    private StatisticDatabase db;
    private StatisticManager manager;

    @Before
    public void setUp() {
        ReflectionHelpers.setStaticField(StatisticManager.class, "instance", null);
        ReflectionHelpers.setStaticField(StatisticDatabase.class, "instance", null);
        app = RuntimeEnvironment.getApplication();
        db = StatisticDatabase.getInstance(app);
        manager = StatisticManager.getInstance(app);
        // An older session, then the one still open, each with a page and an event.
        manager.initIfNeeded();
        manager.onPageStart(this, "main", "HomeActivity", null, "茶水间");
        // The new user tag makes the manager open a second session. The event that follows lands
        // there, while the page stays with the first session.
        manager.setUserTag("7");
        manager.onEvent("main", "pantry_android_hotkey_click", "keyword=java", "茶水间");
    }

    @Test
    public void uploadOnBroadcastSendsRowsAndDeletesThem() throws Exception {
        StandInServer server = StandInServer.startShared();
        server.clear();
        // The service is created before the broadcast is sent, because the broadcast is all that
        // starts this upload.
        ServiceController<StatisticService> controller = Robolectric.buildService(StatisticService.class).create();
        app.sendBroadcast(new Intent("action_upload"));
        // uploadTime is written last, after the sent rows are deleted.
        TestPhone.waitUntil(() -> app.getSharedPreferences("StatisticService", 0).getLong("uploadTime", -1) > 0);
        controller.destroy();

        // Only the first recorded upload is read, and server.clear() above made it this test's.
        JSONObject body = new JSONObject(server.statisticsUploads().get(0));
        JSONArray sessions = body.getJSONArray("sessions");
        assertEquals(2, sessions.length());
        // Sessions keep their order. The page sits under the first session, and the event, sent as
        // "message", under the second.
        assertEquals("main", sessions.getJSONObject(0).getJSONArray("pages").getJSONObject(0).getString("pageName"));
        assertEquals("pantry_android_hotkey_click",
                sessions.getJSONObject(1).getJSONArray("events").getJSONObject(0).getString("message"));
        assertEquals(manager.getDeviceHash(), body.getJSONObject("device").getString("deviceHash"));
        // Called with -1, both reads must come back empty after the upload.
        assertTrue(db.getPages(-1).isEmpty());
        assertTrue(db.getEvents(-1).isEmpty());
        // Only the open session's row stays, for StatisticManager to go on updating.
        List apps = db.getApps();
        assertEquals(1, apps.size());
        assertEquals(manager.getCurrentSession().getId(), ((SessionInfo) apps.get(0)).getId());
    }

    @Test
    public void failedUploadKeepsRows() throws Exception {
        // the statistics server is down
        StandInServer.startShared().stop();
        // upload() is called directly on a service that was never created, so no broadcast is
        // involved.
        Robolectric.buildService(StatisticService.class).get().upload();

        assertEquals(2, db.getApps().size());
        assertEquals(1, db.getPages(-1).size());
        assertEquals(1, db.getEvents(-1).size());
        // -1 is the default given to getLong, so this shows uploadTime was never written.
        assertEquals(-1, app.getSharedPreferences("StatisticService", 0).getLong("uploadTime", -1));
    }
}
