package com.norvavel.pushmsg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.norvavel.pushmsg.pull.TomPushMsgService;
import com.norvavel.pushmsg.pull.b.UidProvider;

import standin.StandInServer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/** The push client against the stand-in's data/push.json: 101 (type 2) and 201 (type 3) are due, 102 and 203 later, 202 expired. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushMessagesTest {
    private Application app;
    private StandInServer server;
    private NotificationManager notifications;
    private AlarmManager alarms;

    @Before
    public void setUp() {
        server = StandInServer.startShared();
        server.clear();
        TomPushMsgService.pendingMessages.clear();
        ReflectionHelpers.setStaticField(UidProvider.class, "instance", null);
        app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        Robolectric.buildService(TomPushMsgService.class, new Intent()).create().startCommand(0, 1);
        awaitFetch(1);
    }

    /** Waits until the n-th fetch has scheduled the next one (PushTask.onPostExecute). */
    private void awaitFetch(int n) {
        long until = System.currentTimeMillis() + 10000;
        while ((server.pushRequests().size() < n || alarmsOf(TomPushMsgService.ACTION_CYCLE_MSG).isEmpty())
                && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep(50);
        }
    }

    private List<ScheduledAlarm> alarmsOf(String action) {
        List<ScheduledAlarm> found = new ArrayList<>();
        for (ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            if (action.equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
                found.add(alarm);
            }
        }
        return found;
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    private String title(int id) {
        Notification n = shadowOf(notifications).getNotification(id);
        return n == null ? null : shadowOf(n).getContentTitle() + "/" + shadowOf(n).getContentText();
    }

    @Test
    public void dueMessagesBecomeNotifications() {
        assertEquals(2, shadowOf(notifications).size());
        assertEquals("北京软件工程职位更新/今日新增多个北京软件工程相关职位，点击查看", title(101));
        assertEquals("茶水间1.1版发布/新版本支持职位推荐，点击下载", title(201));
        Map<String, String> request = server.pushRequests().get(0);
        assertEquals(UidProvider.getInstance(app).getUid(), request.get("uid"));
        assertEquals("01", request.get("partnerid"));
        assertEquals("1001", request.get("qid"));
    }

    @Test
    public void laterMessagesAreScheduledAndEachShows() throws Exception {
        List<ScheduledAlarm> later = alarmsOf(TomPushMsgService.ACTION_SHOW_MSG);
        assertEquals(2, later.size());
        for (ScheduledAlarm alarm : later) {
            alarm.operation.send();
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("为你推荐的职位/茶水间为你挑选了几个软件工程职位，快来看看吧", title(102));
        assertEquals("简历更新提醒/一小时后记得更新你的简历", title(203));
        // the next fetch at the server's reqtime
        assertEquals(1, alarmsOf(TomPushMsgService.ACTION_CYCLE_MSG).size());
    }

    @Test
    public void nextFetchBringsOnlyNewerMessages() throws Exception {
        notifications.cancelAll();
        PendingIntent cycle = alarmsOf(TomPushMsgService.ACTION_CYCLE_MSG).get(0).operation;
        alarms.cancel(cycle);
        cycle.send();
        awaitFetch(2);
        assertTrue(server.pushRequests().get(1).get("msgvsn").endsWith("|2,2|3,3"));
        assertEquals(0, shadowOf(notifications).size());
    }
}
