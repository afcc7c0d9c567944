/*
 * Uploads the statistics database's sessions, with their pages and events, as one JSON POST and
 * deletes what the server accepted. onCreate registers the broadcast receiver and arms a one-shot
 * timer, onDestroy tears both down together with the retry timer, and every path ends in upload().
 * upload() reads every t_app row and builds one JSON object per session with the static mappers
 * below. It adds the device block from StatisticManager and posts the body. Only a SUCCESS answer
 * lets it delete rows and record the upload time; every failure returns with the database
 * untouched.
 */
package com.norvavel.statistic;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.util.Log;

import com.norvavel.statistic.model.ArticleInfo;
import com.norvavel.statistic.model.ErrorLog;
import com.norvavel.statistic.model.SessionInfo;

import java.io.IOException;
import java.util.List;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uploads statistic.db: on an "action_upload" broadcast (sent by StatisticManager.init()), once
 * shortly after start (FirstUploadTask) and then as the server's strategy says (PeriodicUploadTask).
 */
public class StatisticService extends Service {

    /**
     * 上传地址, 与 strategy.do 同一主机. HTTP POST, Content-Type application/json; charset=UTF-8,
     * body:
     * {"device":{"deviceHash","deviceId","subscriberId","line1Number","manufacturer","model",
     *   "cpuAbi","release","networkOperator","networkOperatorName","macAddress","timeZone",
     *   "screenWidth","screenHeight"},
     *  "sessions":[{"id","sessionKey","deviceId","channel","pid","networkType","location",
     *   "userTag","appVersion","startTime","endTime","pageViews","totalPageViews","userType",
     *   "launchCount","daysSinceLastVisit","lastPage","lastPageTime",
     *   "pages":[{"id","pageName","category","from","query","screenName","referrer",
     *     "startTime","endTime","extra"}],
     *   "events":[{"id","name","message","params","type","time","extra"}]}]}
     * Times are ms since 1970; a key whose value is unknown (null) is left out. The session still
     * open in this process is sent again with each upload (same sessionKey, newer figures) and
     * carries only the pages and events not sent before. The server answers 200 with
     * {"status":"SUCCESS"}; anything else keeps the rows for the next upload.
     */
    private static final String UPLOAD_URL = "http://ctrack.stats.example/statlog/servlet/upload.do";
    /** 启动后第一次上传的延时 */
    private static final long FIRST_UPLOAD_DELAY = 10000L;

    UploadTask uploadTask;
    Timer delayTimer;
    /**
     * May still be null when the service stops, so onDestroy checks it before cancelling.
     */
    Timer retryTimer;
    private UploadReceiver uploadReceiver;

    /**
     * Returns null, so nothing can bind to this service; it runs only as a started service.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        uploadReceiver = new UploadReceiver(this);
        // Registered at run time, so broadcasts trigger uploads only while this service is alive.
        registerReceiver(uploadReceiver, new IntentFilter("action_upload"));
        delayTimer = new Timer();
        // Fires once, 10000 ms (10 s) after creation, on the Timer's own background thread.
        delayTimer.schedule(new FirstUploadTask(this), FIRST_UPLOAD_DELAY);
    }

    @Override
    public void onDestroy() {
        // Cancelling drops a first upload that has not run yet; a task already running is not
        // interrupted and finishes its upload.
        delayTimer.cancel();
        if (retryTimer != null) {
            retryTimer.cancel();
        }
        // Pairs with the registration in onCreate; Android reports a leaked receiver when a
        // service is destroyed with its receiver still registered.
        unregisterReceiver(uploadReceiver);
        super.onDestroy();
    }

    /**
     * Sends every t_app row with its pages and events. On success a finished session is deleted
     * with its rows (deleteAppCascade); the session still open keeps its t_app row, which
     * StatisticManager goes on updating, and loses only its pages and events
     * (deleteEventsAndPages). Runs on the upload task's or a timer's thread.
     */
    synchronized void upload() {
        // The method is synchronized, so calls from the receiver, the first task and a timer run
        // one at a time. A caller that waited reads the tables only after the previous call has
        // deleted what it sent.
        Context context = getApplicationContext();
        StatisticDatabase db = StatisticDatabase.getInstance(context);
        List apps = db.getApps();
        // With no sessions stored no request is made and the upload time is left unchanged.
        if (apps == null || apps.isEmpty()) {
            return;
        }
        StatisticManager manager = StatisticManager.getInstance(context);
        try {
            JSONArray sessions = new JSONArray();
            // A null page or event list from the database still yields an empty array under pages
            // or events, never a missing key.
            for (Object app : apps) {
                SessionInfo sess = (SessionInfo) app;
                JSONObject json = sessionToJson(sess);
                JSONArray pages = new JSONArray();
                List pageList = db.getPages(sess.getId());
                for (int i = 0; pageList != null && i < pageList.size(); i++) {
                    pages.put(pageToJson((ArticleInfo) pageList.get(i)));
                }
                json.put("pages", pages);
                JSONArray events = new JSONArray();
                List eventList = db.getEvents(sess.getId());
                for (int i = 0; eventList != null && i < eventList.size(); i++) {
                    events.put(eventToJson((ErrorLog) eventList.get(i)));
                }
                json.put("events", events);
                sessions.put(json);
            }
            JSONObject body = new JSONObject();
            body.put("device", deviceToJson(manager));
            body.put("sessions", sessions);
            // One request carries all sessions, so success or failure applies to all of them
            // together.
            String answer = HttpClient.postJson(UPLOAD_URL, body.toString());
            // A null answer or a JSON answer whose status is not SUCCESS counts as failure. An
            // answer that is not JSON throws JSONException and takes the catch below.
            if (answer == null || !"SUCCESS".equals(new JSONObject(answer).optString("status"))) {
                Log.d("upLoadService", "upload failed: " + answer);
                return;
            }
        } catch (IOException e) {
            Log.d("upLoadService", "upload failed: " + e);
            return;
        } catch (JSONException e) {
            Log.d("upLoadService", "upload failed: " + e);
            return;
        }
        // Read after the POST, so the session that is current now is the one spared. For example,
        // with rows 3 and 4 sent and session 4 current, row 3 goes with its pages and events, and
        // row 4 keeps its t_app row but loses its pages and events.
        SessionInfo current = manager.getCurrentSession();
        for (Object app : apps) {
            long id = ((SessionInfo) app).getId();
            if (current != null && current.getId() == id) {
                db.deleteEventsAndPages(id);
            } else {
                db.deleteAppCascade(id);
            }
        }
        // Records when the last successful upload finished; commit writes before returning, on
        // this background thread.
        SharedPreferences.Editor edit = getSharedPreferences("StatisticService", Context.MODE_PRIVATE).edit();
        edit.putLong("uploadTime", System.currentTimeMillis());
        edit.commit();
        Log.d("upLoadService", "uploaded " + apps.size() + " sessions");
    }

    /**
     * The device block is read fresh from StatisticManager on each upload and sent once per body,
     * not once per session.
     */
    private static JSONObject deviceToJson(StatisticManager m) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("deviceHash", m.getDeviceHash());
        json.put("deviceId", m.getDeviceId());
        json.put("subscriberId", m.getSubscriberId());
        json.put("line1Number", m.getLine1Number());
        json.put("manufacturer", m.getManufacturer());
        json.put("model", m.getModel());
        json.put("cpuAbi", m.getCpuAbi());
        json.put("release", m.getRelease());
        json.put("networkOperator", m.getNetworkOperator());
        json.put("networkOperatorName", m.getNetworkOperatorName());
        json.put("macAddress", m.getMacAddress());
        json.put("timeZone", m.getTimeZone());
        json.put("screenWidth", m.getScreenWidth());
        json.put("screenHeight", m.getScreenHeight());
        return json;
    }

    /**
     * Every getter maps to a key of the same name except productId, which goes out as pid;
     * upload() adds the pages and events arrays afterwards.
     */
    private static JSONObject sessionToJson(SessionInfo s) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("id", s.getId());
        json.put("sessionKey", s.getSessionKey());
        json.put("deviceId", s.getDeviceId());
        json.put("channel", s.getChannel());
        json.put("pid", s.getProductId());
        json.put("networkType", s.getNetworkType());
        json.put("location", s.getLocation());
        json.put("userTag", s.getUserTag());
        json.put("appVersion", s.getAppVersion());
        json.put("startTime", s.getStartTime());
        json.put("endTime", s.getEndTime());
        json.put("pageViews", s.getPageViews());
        json.put("totalPageViews", s.getTotalPageViews());
        json.put("userType", s.getUserType());
        json.put("launchCount", s.getLaunchCount());
        json.put("daysSinceLastVisit", s.getDaysSinceLastVisit());
        json.put("lastPage", s.getLastPage());
        json.put("lastPageTime", s.getLastPageTime());
        return json;
    }

    /**
     * The key from carries activityName; the other keys match their getters.
     */
    private static JSONObject pageToJson(ArticleInfo p) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("id", p.getId());
        json.put("pageName", p.getPageName());
        json.put("category", p.getCategory());
        json.put("from", p.getActivityName());
        json.put("query", p.getQuery());
        json.put("screenName", p.getScreenName());
        json.put("referrer", p.getReferrer());
        json.put("startTime", p.getStartTime());
        json.put("endTime", p.getEndTime());
        json.put("extra", p.getExtra());
        return json;
    }

    /**
     * Keys do not follow the getters: name carries pageName, message carries eventName and type
     * carries comment, as the upload body defines.
     */
    private static JSONObject eventToJson(ErrorLog e) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("id", e.getId());
        json.put("name", e.getPageName());
        json.put("message", e.getEventName());
        json.put("params", e.getParams());
        json.put("type", e.getComment());
        json.put("time", e.getTime());
        json.put("extra", e.getExtra());
        return json;
    }
}
