/*
 * Tests the push client. TomPushMsgService fetches messages from StandInServer and posts the due
 * ones as notifications. It schedules each later message under an ACTION_SHOW_MSG alarm and the
 * next fetch under an ACTION_CYCLE_MSG alarm. A tapped search notification opens
 * SearchResultActivity and reports the click. setUp starts the service and waits for the first
 * fetch, so every test begins with its notifications and alarms in place.
 */
package com.norvavel.pushmsg;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calrodor.pantry.android.TestPhone;
import com.calrodor.pantry.android.activity.R;
import com.calrodor.pantry.android.activity.SearchResultActivity;
import com.norvavel.pushmsg.pull.TomPushMsgNotify2App;
import com.norvavel.pushmsg.pull.TomPushMsgService;
import com.norvavel.pushmsg.pull.a.MsgPushAlter;
import com.norvavel.pushmsg.pull.a.MsgPushInfoRequest;
import com.norvavel.pushmsg.pull.a.MsgType;
import com.norvavel.pushmsg.pull.a.PushMessage;
import com.norvavel.pushmsg.pull.b.NetUtil;
import com.norvavel.pushmsg.pull.b.UidProvider;
import com.sun.net.httpserver.HttpServer;

import standin.StandInServer;

import java.io.ByteArrayInputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.util.ReflectionHelpers;

/** The push client against the stand-in's data/push.json: 101 (type 2) and 201 (type 3) are due, 102 and 203 later, 202 expired. */
@RunWith(RobolectricTestRunner.class)
public class PushMessagesTest {
    private Application app;
    private StandInServer server;
    private NotificationManager notifications;
    private AlarmManager alarms;
    private ServiceController<TomPushMsgService> service;

    @Before
    public void setUp() {
        server = TestPhone.setUp();
        // Clears what the shared server recorded before, so that get(0) on its request and click
        // lists belongs to this test.
        server.clear();
        // pendingMessages is static, so messages left waiting by an earlier test would otherwise
        // be scheduled again here.
        TomPushMsgService.pendingMessages.clear();
        // Clearing the singleton makes UidProvider.getInstance build a new one in this test.
        ReflectionHelpers.setStaticField(UidProvider.class, "instance", null);
        app = RuntimeEnvironment.getApplication();
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        service = Robolectric.buildService(TomPushMsgService.class, new Intent()).create().startCommand(0, 1);
        awaitFetch(1);
    }

    /** Waits until the n-th fetch has scheduled the next one (PushTask.onPostExecute). */
    private void awaitFetch(int n) {
        // A recorded request alone can be seen before its reply is handled. The cycle alarm is the
        // later sign, so the wait needs both.
        TestPhone.waitUntil(() -> server.pushRequests().size() >= n
                && !alarmsOf(TomPushMsgService.ACTION_CYCLE_MSG).isEmpty());
    }

    private List<ScheduledAlarm> alarmsOf(String action) {
        List<ScheduledAlarm> found = new ArrayList<>();
        for (ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            // An alarm is matched by the action of the Intent saved in its PendingIntent, which
            // tells show-message alarms from cycle alarms.
            if (action.equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
                found.add(alarm);
            }
        }
        return found;
    }

    private String title(int id) {
        Notification n = shadowOf(notifications).getNotification(id);
        // Notifications are looked up by message id. The "title/text" form lets one assertion
        // check both parts, and null means no notification has that id.
        return n == null ? null : shadowOf(n).getContentTitle() + "/" + shadowOf(n).getContentText();
    }

    @Test
    public void dueMessagesBecomeNotifications() {
        // A count of two means neither the expired message nor the later ones were posted on this
        // fetch.
        assertEquals(2, shadowOf(notifications).size());
        assertEquals("北京软件工程职位更新/今日新增多个北京软件工程相关职位，点击查看", title(101));
        assertEquals("茶水间1.1版发布/新版本支持职位推荐，点击下载", title(201));
        assertEquals(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS,
                shadowOf(notifications).getNotification(101).defaults);
        Map<String, String> request = server.pushRequests().get(0);
        // The uid sent must be the one UidProvider.getInstance(app) gives in this test, which
        // setUp made anew.
        assertEquals(UidProvider.getInstance(app).getUid(), request.get("uid"));
        assertEquals("01", request.get("partnerid"));
        assertEquals("1001", request.get("qid"));
    }

    @Test
    public void laterMessagesAreScheduledAndEachShows() throws Exception {
        List<ScheduledAlarm> later = alarmsOf(TomPushMsgService.ACTION_SHOW_MSG);
        // The two later messages each get their own alarm rather than sharing one.
        assertEquals(2, later.size());
        // a restart schedules the messages still waiting again, each under its own alarm
        for (ScheduledAlarm alarm : later) {
            // Cancelling first means every show alarm counted after the second start was scheduled
            // by that start.
            alarms.cancel(alarm.operation);
        }
        service.startCommand(0, 2);
        later = alarmsOf(TomPushMsgService.ACTION_SHOW_MSG);
        assertEquals(2, later.size());
        for (ScheduledAlarm alarm : later) {
            // Sending each PendingIntent does what the alarm would do when it fires.
            alarm.operation.send();
        }
        // Work queued by the sends runs only when the main looper is idled, so the notifications
        // are read after that.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("为你推荐的职位/茶水间为你挑选了几个软件工程职位，快来看看吧", title(102));
        assertEquals("简历更新提醒/一小时后记得更新你的简历", title(203));
        // Waits for the private pushTask to finish, because only after that is the cycle-alarm
        // count final.
        TestPhone.waitUntil(() -> ((AsyncTask<?, ?, ?>) ReflectionHelpers.getField(service.get(), "pushTask"))
                .getStatus() == AsyncTask.Status.FINISHED);
        // the next fetch at the server's reqtime
        assertEquals(1, alarmsOf(TomPushMsgService.ACTION_CYCLE_MSG).size());
    }

    @Test
    public void tappingASearchMessageOpensItsSearchAndReportsTheClick() throws Exception {
        // only the app's own notifications reach the receiver
        assertFalse(app.getPackageManager().getReceiverInfo(new ComponentName(app, TomPushMsgNotify2App.class), 0).exported);
        // Sending the content intent is what a tap on notification 101 does.
        shadowOf(notifications).getNotification(101).contentIntent.send();
        // Idling lets the tap be handled and the activity be started before getNextStartedActivity
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(SearchResultActivity.class.getName(), opened.getComponent().getClassName());
        SearchResultActivity screen = Robolectric.buildActivity(SearchResultActivity.class, opened).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.search_result_lv);
        // The list fills only after the search reply arrives, so the test polls for a non-empty
        // adapter.
        TestPhone.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        View first = list.getAdapter().getView(0, null, list);
        String job = ((TextView) first.findViewById(R.id.item_job_name_tv)).getText() + " "
                + ((TextView) first.findViewById(R.id.item_company_name_tv)).getText();
        // Row 0 must match message 101's search, 软件工程 in 北京. The job string is passed as the
        // failure message so it shows what the row held.
        assertTrue(job, job.contains("软件工程") && job.contains("北京"));
        // The click report may arrive after the screen is filled, so it is waited for on its own.
        TestPhone.waitUntil(() -> !server.pushClicks().isEmpty());
        assertEquals("101", server.pushClicks().get(0).get("msgid"));
        assertEquals("1", server.pushClicks().get(0).get("msgtype"));
    }

    @Test
    public void nextFetchBringsOnlyNewerMessages() throws Exception {
        // Notifications from the first fetch are cleared, so any notification counted at the end
        // comes from the second fetch.
        notifications.cancelAll();
        PendingIntent cycle = alarmsOf(TomPushMsgService.ACTION_CYCLE_MSG).get(0).operation;
        alarms.cancel(cycle);
        // The cycle alarm is cancelled and its PendingIntent sent by hand. This fires the next
        // fetch at once, and awaitFetch(2) then waits for the new alarm that fetch schedules.
        cycle.send();
        awaitFetch(2);
        // The second request's msgvsn must end with entries taken from the first reply. Since no
        // notification follows, messages from the first fetch are not shown again.
        assertTrue(server.pushRequests().get(1).get("msgvsn").endsWith("|2,2|3,3"));
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void indentedRepliesAreRead() {
        // Every element sits on its own indented line, so the parser must skip the whitespace
        // between tags.
        String reply = "<?xml version=\"1.0\"?>\n<xml>\n  <st>0</st>\n  <msgpush>\n    <ac>1</ac>\n    <reqtime>60000</reqtime>\n"
                + "    <msgtype>\n      <ac>1</ac>\n      <tname>notice</tname>\n      <type>2</type>\n      <msgvsn>5</msgvsn>\n"
                + "      <msg>\n        <id>301</id>\n        <msgtitle>t</msgtitle>\n      </msg>\n    </msgtype>\n  </msgpush>\n</xml>\n";
        MsgPushInfoRequest request = new MsgPushInfoRequest(app, "u", "1,1_1.0", "01", "1001", "1");
        request.parse(new ByteArrayInputStream(reply.getBytes(UTF_8)));
        assertEquals("60000", request.reqTime);
        // msgTypes and messages are untyped lists, hence the casts. reqtime stays a string while
        // the message id becomes an int.
        assertEquals(301, ((PushMessage) ((MsgType) request.msgTypes.get(0)).messages.get(0)).id);
    }

    @Test
    public void clickReportReachesAServerOnItsOwnPort() throws Exception {
        List<String> received = new CopyOnWriteArrayList<>();
        // Port 0 on loopback lets the system pick a free port, so the report must go to the port
        // written in the URL.
        HttpServer other = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        other.createContext("/", exchange -> {
            received.add(new String(exchange.getRequestBody().readAllBytes(), UTF_8));
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        other.start();
        try {
            // received is read only after stop, so sendAlter must have finished sending before it
            // returns.
            NetUtil.sendAlter(app, "http://localhost:" + other.getAddress().getPort() + "/cogame/v04/op.jsp",
                    new MsgPushAlter("u", "1001", "1", "01", 7, 1));
        } finally {
            other.stop(0);
        }
        assertEquals(1, received.size());
        // The 7 given to MsgPushAlter must appear in the body as the msgid element.
        assertTrue(received.get(0).contains("<msgid>7</msgid>"));
    }

    @Test
    public void serviceStartsWithoutMetaData() throws Exception {
        // The package is left with no meta-data at all. The test passes if create and destroy
        // throw nothing.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = null;
        Robolectric.buildService(TomPushMsgService.class, new Intent()).create().destroy();
    }
}
