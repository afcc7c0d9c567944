/*
 * Stores analytics records in a local SQLite database and reads them back as model objects. One
 * shared instance, built by getInstance, owns the writable handle from StatisticDbHelper that
 * every method uses. Sessions (SessionInfo) go to t_app, page visits (ArticleInfo) to t_page,
 * events (ErrorLog) to t_event and counters (EventCounter) to t_conf. Page and event rows point at
 * their session through an app id column, which the cascade deletes and the app id filters of
 * getPages and getEvents match. Each writer and its reader must pair fields and columns the same
 * way, and countAll supplies the row total that PeriodicUploadTask checks against its dataRows
 * threshold.
 */
package com.norvavel.statistic;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.norvavel.statistic.model.ArticleInfo;
import com.norvavel.statistic.model.ErrorLog;
import com.norvavel.statistic.model.EventCounter;
import com.norvavel.statistic.model.SessionInfo;

import java.util.ArrayList;
import java.util.List;

public final class StatisticDatabase {

    /**
     * t_conf has no key column, so updateConf rewrites every row in it and getConf returns the
     * last row it reads.
     */
    private static final String TABLE_CONF = "t_conf";
    
    /**
     * t_app holds one row per session, and its app_id is the value that page_app_id and
     * event_app_id refer to.
     */
    private static final String TABLE_APP = "t_app";
    /** 页面行 */
    private static final String TABLE_PAGE = "t_page";
    /** 事件行 */
    private static final String TABLE_EVENT = "t_event";

    /**
     * Primary key of t_app, assigned by SQLite on insert. appToValues never writes it, so
     * updateApp cannot change a row's key.
     */
    private static final String COLUMN_APP_ID = "app_id";
    /** 设备ID */
    private static final String COLUMN_APP_IMEI = "app_imei";
    /**
     * Filled from SessionInfo.getSessionKey and read back with setSessionKey.
     */
    private static final String COLUMN_APP_MDID = "app_mdid";
    private static final String COLUMN_APP_CHANNEL = "app_channel";
    private static final String COLUMN_APP_PRODUCTID = "app_productid";
    /**
     * Filled from getNetworkType.
     */
    private static final String COLUMN_APP_NETSTATE = "app_netstate";
    private static final String COLUMN_APP_LOCATION = "app_location";
    /**
     * Filled from getUserTag.
     */
    private static final String COLUMN_APP_ADID = "app_adid";
    private static final String COLUMN_APP_STARTTIME = "app_starttime";
    private static final String COLUMN_APP_ENDTIME = "app_endtime";
    /**
     * Filled from getTotalPageViews and read back as an int.
     */
    private static final String COLUMN_APP_AP = "app_ap";
    /**
     * Filled from getUserType and read back as an int.
     */
    private static final String COLUMN_APP_NW = "app_nw";
    /**
     * Filled from getDaysSinceLastVisit.
     */
    private static final String COLUMN_APP_RCY = "app_rcy";
    /**
     * Filled from getLastPage and stored as text.
     */
    private static final String COLUMN_APP_LCP = "app_lcp";
    /**
     * Filled from getLastPageTime and read back as a long.
     */
    private static final String COLUMN_APP_LV = "app_lv";
    /**
     * Filled from getPageViews, which is kept apart from app_ap, the column that takes
     * getTotalPageViews.
     */
    private static final String COLUMN_APP_CP = "app_cp";
    /**
     * Filled from getLaunchCount.
     */
    private static final String COLUMN_APP_UC = "app_uc";
    /**
     * Filled from getAppVersion. StatisticDbHelper.onUpgrade adds this column on every upgrade
     * path.
     */
    private static final String COLUMN_APP_PDVR = "app_pdvr";

    /** 页面ID */
    private static final String COLUMN_PAGE_ID = "page_id";
    /**
     * Holds the app_id of the owning t_app row, taken from ArticleInfo.getSessionId. countPages
     * leaves out rows set to -1, while getPages(-1) means no filter rather than a match on -1.
     */
    private static final String COLUMN_PAGE_APP_ID = "page_app_id";
    /** 页面名称 */
    private static final String COLUMN_PAGE_NAME = "page_name";
    /** 进入时间 */
    private static final String COLUMN_PAGE_STARTTIME = "page_starttime";
    /** 离开时间 */
    private static final String COLUMN_PAGE_ENDTIME = "page_endtime";
    /** 页面注释 */
    private static final String COLUMN_PAGE_COMMENT = "page_comment";
    /** 页面类型 */
    private static final String COLUMN_PAGE_TYPE = "page_type";
    private static final String COLUMN_PAGE_TL = "page_tl";
    private static final String COLUMN_PAGE_UID = "page_uid";
    private static final String COLUMN_PAGE_CD = "page_cd";
    /** 前页面名称 */
    private static final String COLUMN_PAGE_PREPAGE = "page_prepage";

    /** 事件ID */
    private static final String COLUMN_EVENT_ID = "event_id";
    /**
     * Holds the app_id of the owning t_app row, taken from ErrorLog.getSessionId. It is used the
     * same way as page_app_id in getEvents, countEvents and the deletes.
     */
    private static final String COLUMN_EVENT_APP_ID = "event_app_id";
    /** 事件名称 */
    private static final String COLUMN_EVENT_NAME = "event_name";
    /** 事件发生时间 */
    private static final String COLUMN_EVENT_STARTTIME = "event_starttime";
    private static final String COLUMN_EVENT_TL = "event_tl";
    private static final String COLUMN_EVENT_UID = "event_uid";
    private static final String COLUMN_EVENT_CD = "event_cd";
    /** 注释 */
    private static final String COLUMN_EVENT_COMMENT = "event_comment";

    private static final String COLUMN_CONF_AP = "conf_ap";
    private static final String COLUMN_CONF_UC = "conf_uc";
    private static final String COLUMN_CONF_LV = "conf_lv";

    /**
     * Kept after construction so ensureOpen can obtain a new handle.
     */
    private StatisticDbHelper helper;
    /**
     * The one handle every query uses. It is opened in the constructor and replaced only by
     * ensureOpen.
     */
    private SQLiteDatabase database;

    /**
     * Marked volatile so a thread that sees it non-null in getInstance's unlocked check also sees
     * a fully built object.
     */
    private static volatile StatisticDatabase instance = null;

    /**
     * Opening the writable database here means the first getInstance call creates statistic.db, or
     * runs StatisticDbHelper.onUpgrade, on the calling thread.
     */
    private StatisticDatabase(Context context) {
        helper = new StatisticDbHelper(context);
        if (helper != null) {
            database = helper.getWritableDatabase();
        }
    }

    /**
     * Builds the instance on first use with that call's context. Later calls return the same
     * instance and do not use their context.
     */
    public static StatisticDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (StatisticManager.class) {
                // The check is repeated under the lock so that two threads that both saw null
                // build only one instance.
                if (instance == null) {
                    instance = new StatisticDatabase(context);
                }
            }
        }
        return instance;
    }

    /**
     * One SessionInfo field per column (see SessionInfo). getApps reads them back with the same
     * pairing, so a change here must be made there too.
     */
    private static ContentValues appToValues(SessionInfo sess) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_APP_IMEI, sess.getDeviceId());
        values.put(COLUMN_APP_MDID, sess.getSessionKey());
        values.put(COLUMN_APP_CHANNEL, sess.getChannel());
        values.put(COLUMN_APP_PRODUCTID, sess.getProductId());
        values.put(COLUMN_APP_NETSTATE, sess.getNetworkType());
        values.put(COLUMN_APP_ADID, sess.getUserTag());
        values.put(COLUMN_APP_LOCATION, sess.getLocation());
        values.put(COLUMN_APP_STARTTIME, sess.getStartTime());
        values.put(COLUMN_APP_ENDTIME, sess.getEndTime());
        values.put(COLUMN_APP_AP, sess.getTotalPageViews());
        values.put(COLUMN_APP_NW, sess.getUserType());
        values.put(COLUMN_APP_RCY, sess.getDaysSinceLastVisit());
        values.put(COLUMN_APP_LCP, sess.getLastPage());
        values.put(COLUMN_APP_LV, sess.getLastPageTime());
        values.put(COLUMN_APP_CP, sess.getPageViews());
        values.put(COLUMN_APP_UC, sess.getLaunchCount());
        values.put(COLUMN_APP_PDVR, sess.getAppVersion());
        return values;
    }

    /**
     * Returns the new app_id, or -1 if SQLite rejects the row. The id is not written back into
     * sess, so the caller has to set it before updateApp can match the row.
     */
    public final long insertApp(SessionInfo sess) {
        ContentValues values = appToValues(sess);
        return database.insert(TABLE_APP, null, values);
    }

    /**
     * getId carries the app_id, as set from insertApp or by getApps. A session whose id matches
     * no app_id changes nothing and returns 0.
     */
    public final int updateApp(SessionInfo sess) {
        ContentValues values = appToValues(sess);
        // Every column that appToValues fills is rewritten from sess, not only the fields that
        // changed.
        return database.update(TABLE_APP, values, COLUMN_APP_ID + "=(?)",
                new String[] { String.valueOf(sess.getId()) });
    }

    /**
     * Deletes the session's pages, then its events, then its t_app row, and returns the sum of the
     * three counts; for example, 3 pages, 2 events and the app row give 6. A null id throws
     * NullPointerException before anything is deleted.
     */
    public final int deleteAppCascade(Long id) {
        int totalRows = 0;
        String[] args = new String[] { id.toString() };
        totalRows += database.delete(TABLE_PAGE, COLUMN_PAGE_APP_ID + " = (?)",
                args);
        totalRows += database.delete(TABLE_EVENT, COLUMN_EVENT_APP_ID
                + " = (?)", args);
        totalRows += database.delete(TABLE_APP, COLUMN_APP_ID + " = (?)", args);
        return totalRows;
    }

    /**
     * Returns every session as SessionInfo objects ordered by app_id. If reading fails, the
     * exception is printed and the rows read so far are returned, or null if the query itself
     * failed.
     */
    public final List getApps() {
        // Columns are looked up by name below, so the order of this array does not matter. A
        // column missing from it makes getColumnIndexOrThrow throw, which ends the loop.
        String[] sessionColumns = { COLUMN_APP_ID, COLUMN_APP_MDID,
                COLUMN_APP_IMEI, COLUMN_APP_CHANNEL, COLUMN_APP_PRODUCTID,
                COLUMN_APP_ADID, COLUMN_APP_STARTTIME, COLUMN_APP_ENDTIME,
                COLUMN_APP_NETSTATE, COLUMN_APP_LOCATION, COLUMN_APP_CP,
                COLUMN_APP_LCP, COLUMN_APP_NW, COLUMN_APP_LV, COLUMN_APP_RCY,
                COLUMN_APP_UC, COLUMN_APP_AP, COLUMN_APP_PDVR };
        Cursor cursor = null;
        List sessions = null;
        try {
            // Ordering by the AUTOINCREMENT key returns sessions in insertion order.
            cursor = database.query(TABLE_APP, sessionColumns, null, null,
                    null, null, COLUMN_APP_ID);
            // A null cursor leaves sessions null, and that null is what the method returns.
            if (cursor != null) {
                sessions = new ArrayList();
                while (cursor.moveToNext()) {
                    SessionInfo sess = new SessionInfo();
                    // updateApp matches on the app_id kept in id.
                    sess.setId(cursor.getInt(cursor
                            .getColumnIndexOrThrow(COLUMN_APP_ID)));
                    sess.setSessionKey(cursor.getString(cursor
                            .getColumnIndexOrThrow(COLUMN_APP_MDID)));
                    sess.setChannel(cursor.getString(cursor
                            .getColumnIndexOrThrow(COLUMN_APP_CHANNEL)));
                    sess.setDeviceId(cursor.getString(cursor
                            .getColumnIndexOrThrow(COLUMN_APP_IMEI)));

                    sess.setProductId(cursor.getString(cursor
                            .getColumnIndexOrThrow(COLUMN_APP_PRODUCTID)));
                    sess.setNetworkType(cursor.getString(cursor
                            .getColumnIndexOrThrow(COLUMN_APP_NETSTATE)));
                    sess.setLocation(cursor.getString(cursor
                            .getColumnIndexOrThrow(COLUMN_APP_LOCATION)));
                    sess.setUserTag(cursor.getString(cursor
                            .getColumnIndexOrThrow(COLUMN_APP_ADID)));
                    sess.setStartTime(cursor.getLong(cursor
                            .getColumnIndexOrThrow(COLUMN_APP_STARTTIME)));
                    sess.setEndTime(cursor.getLong(cursor
                            .getColumnIndexOrThrow(COLUMN_APP_ENDTIME)));
                    sess.setTotalPageViews(cursor.getInt(cursor
                            .getColumnIndexOrThrow(COLUMN_APP_AP)));
                    sess.setUserType(cursor.getInt(cursor
                            .getColumnIndexOrThrow(COLUMN_APP_NW)));
                    sess.setLastPage(cursor.getString(cursor
                            .getColumnIndexOrThrow(COLUMN_APP_LCP)));
                    sess.setLastPageTime(cursor.getLong(cursor
                            .getColumnIndexOrThrow(COLUMN_APP_LV)));
                    sess.setDaysSinceLastVisit(cursor.getInt(cursor
                            .getColumnIndexOrThrow(COLUMN_APP_RCY)));
                    sess.setPageViews(cursor.getInt(cursor
                            .getColumnIndexOrThrow(COLUMN_APP_CP)));
                    sess.setLaunchCount(cursor.getInt(cursor
                            .getColumnIndexOrThrow(COLUMN_APP_UC)));
                    sess.setAppVersion(cursor.getString(cursor
                            .getColumnIndexOrThrow(COLUMN_APP_PDVR)));
                    sessions.add(sess);
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return sessions;
    }

    /*
     * conf
     */

    private static ContentValues confToValues(EventCounter counter) {
        // pageCount goes to conf_ap, lastTime to conf_lv and launchCount to conf_uc; getConf reads
        // them back the same way.
        ContentValues values = new ContentValues();
        values.put(COLUMN_CONF_AP, counter.getPageCount());
        values.put(COLUMN_CONF_LV, counter.getLastTime());
        values.put(COLUMN_CONF_UC, counter.getLaunchCount());
        return values;
    }

    /**
     * Each call adds another row, as t_conf has no key. It returns the rowid, or -1 on failure.
     */
    public final long insertConf(EventCounter counter) {
        ContentValues values = confToValues(counter);
        return database.insert(TABLE_CONF, null, values);
    }

    /**
     * With no where clause every t_conf row is overwritten. On an empty table nothing is written
     * and 0 comes back, so the first counter has to go through insertConf.
     */
    public final long updateConf(EventCounter counter) {
        ContentValues values = confToValues(counter);
        return database.update(TABLE_CONF, values, null, null);
    }

    /**
     * Each row replaces counter, so the last row read is returned. An empty table, or a failure
     * before the first row (a null cursor included), gives null.
     */
    public final EventCounter getConf() {
        String[] confColumns = { COLUMN_CONF_AP, COLUMN_CONF_LV, COLUMN_CONF_UC };
        Cursor cursor = null;
        EventCounter counter = null;
        try {
            cursor = database.query(TABLE_CONF, confColumns, null, null, null,
                    null, null);
            while (cursor.moveToNext()) {
                counter = new EventCounter();
                counter.setPageCount(cursor.getInt(cursor
                        .getColumnIndexOrThrow(COLUMN_CONF_AP)));
                counter.setLastTime(cursor.getLong(cursor
                        .getColumnIndexOrThrow(COLUMN_CONF_LV)));
                counter.setLaunchCount(cursor.getInt(cursor
                        .getColumnIndexOrThrow(COLUMN_CONF_UC)));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return counter;
    }

    /*
     * page
     */
    private static ContentValues pageToValues(ArticleInfo page) {
        // query goes to page_cd, sessionId to page_app_id, pageName to page_name, startTime to
        // page_starttime and endTime to page_endtime. screenName goes to page_comment, category
        // to page_type, referrer to page_prepage, activityName to page_tl and extra to page_uid.
        // getPages must mirror this.
        ContentValues values = new ContentValues();
        values.put(COLUMN_PAGE_CD, page.getQuery());
        values.put(COLUMN_PAGE_APP_ID, page.getSessionId());
        values.put(COLUMN_PAGE_NAME, page.getPageName());
        values.put(COLUMN_PAGE_STARTTIME, page.getStartTime());
        values.put(COLUMN_PAGE_ENDTIME, page.getEndTime());
        values.put(COLUMN_PAGE_COMMENT, page.getScreenName());
        values.put(COLUMN_PAGE_TYPE, page.getCategory());
        values.put(COLUMN_PAGE_PREPAGE, page.getReferrer());
        values.put(COLUMN_PAGE_TL, page.getActivityName());
        values.put(COLUMN_PAGE_UID, page.getExtra());
        return values;
    }

    /**
     * Returns the new page_id, or -1 on failure. The page object itself is not given the id.
     */
    public final long insertPage(ArticleInfo page) {
        ContentValues values = pageToValues(page);
        return database.insert(TABLE_PAGE, null, values);
    }

    /**
     * id carries page_id, as set from insertPage or by getPages, and is the key matched here.
     */
    public final int updatePage(ArticleInfo page) {
        ContentValues values = pageToValues(page);
        // Rewrites every mapped column, not only the ones that changed, and returns 0 when page_id
        // matches no row.
        return database.update(TABLE_PAGE, values, COLUMN_PAGE_ID
                + "=(?)", new String[] { String.valueOf(page.getId()) });
    }

    /**
     * Returns the number of rows removed, which is 0 for an unknown id.
     */
    public final int deletePage(long id) {
        return database.delete(TABLE_PAGE, COLUMN_PAGE_ID + "=(?)",
                new String[] { String.valueOf(id) });
    }

    /**
     * Returns pages as ArticleInfo objects ordered by page_id. On failure it returns the rows read
     * so far, or null, just as getApps does.
     */
    public final List getPages(long appId) {
        String where = null;
        // An appId of -1 means all pages. Any other value keeps only that app's pages; for
        // example, appId 5 gives the clause page_app_id=5.
        if (appId != -1) {
            where = COLUMN_PAGE_APP_ID + '=' + appId;
        }
        String[] pageColumns = { COLUMN_PAGE_ID, COLUMN_PAGE_CD,
                COLUMN_PAGE_APP_ID, COLUMN_PAGE_NAME, COLUMN_PAGE_STARTTIME,
                COLUMN_PAGE_ENDTIME, COLUMN_PAGE_COMMENT, COLUMN_PAGE_TYPE,
                COLUMN_PAGE_PREPAGE, COLUMN_PAGE_TL, COLUMN_PAGE_UID };
        Cursor cursor = null;
        List pages = null;
        try {
            cursor = database.query(TABLE_PAGE, pageColumns, where, null, null,
                    null, COLUMN_PAGE_ID);
            if (cursor != null) {
                pages = new ArrayList();
                while (cursor.moveToNext()) {
                    ArticleInfo page = new ArticleInfo();
                    // The id is read back so updatePage and deletePage can match this row.
                    page.setId(cursor.getInt(cursor
                            .getColumnIndexOrThrow(COLUMN_PAGE_ID)));
                    page.setQuery(cursor.getString(cursor
                            .getColumnIndexOrThrow(COLUMN_PAGE_CD)));
                    page.setSessionId(cursor.getLong(cursor
                            .getColumnIndexOrThrow(COLUMN_PAGE_APP_ID)));
                    page.setPageName(cursor.getString(cursor
                            .getColumnIndexOrThrow(COLUMN_PAGE_NAME)));
                    page.setStartTime(cursor.getLong(cursor
                            .getColumnIndexOrThrow(COLUMN_PAGE_STARTTIME)));
                    page.setEndTime(cursor.getLong(cursor
                            .getColumnIndexOrThrow(COLUMN_PAGE_ENDTIME)));
                    page.setScreenName(cursor.getString(cursor
                            .getColumnIndexOrThrow(COLUMN_PAGE_COMMENT)));
                    page.setReferrer(cursor.getString(cursor
                            .getColumnIndexOrThrow(COLUMN_PAGE_PREPAGE)));
                    page.setCategory(cursor.getString(cursor
                            .getColumnIndexOrThrow(COLUMN_PAGE_TYPE)));
                    page.setActivityName(cursor.getString(cursor
                            .getColumnIndexOrThrow(COLUMN_PAGE_TL)));
                    page.setExtra(cursor.getString(cursor
                            .getColumnIndexOrThrow(COLUMN_PAGE_UID)));
                    pages.add(page);
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return pages;
    }

    // counts the pages whose app id is not -1
    private long countPages() {
        Cursor cursor = null;
        try {
            // Rows whose app id is NULL are also left out, since NOT IN yields NULL for them.
            String[] params = { String.valueOf(-1) };
            cursor = database.query(TABLE_PAGE, null, COLUMN_PAGE_APP_ID
                    + " not in (?)", params, null, null, COLUMN_PAGE_ID);
            if (cursor != null) {
                // The total is the cursor's row count, and the ORDER BY does not change it. Any
                // exception is printed and 0 is returned.
                return cursor.getCount();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return 0;
    }

    /*
     * event
     */

    public final long insertEvent(ErrorLog event) {
        // params goes to event_cd, sessionId to event_app_id, eventName to event_name and time to
        // event_starttime. comment goes to event_comment, pageName to event_tl and extra to event_uid.
        // getEvents reads them back the same way.
        ContentValues values = new ContentValues();
        values.put(COLUMN_EVENT_CD, event.getParams());
        values.put(COLUMN_EVENT_APP_ID, event.getSessionId());
        values.put(COLUMN_EVENT_NAME, event.getEventName());
        values.put(COLUMN_EVENT_STARTTIME, event.getTime());
        values.put(COLUMN_EVENT_COMMENT, event.getComment());
        values.put(COLUMN_EVENT_TL, event.getPageName());
        values.put(COLUMN_EVENT_UID, event.getExtra());
        // Returns the new event_id, or -1 if the insert fails.
        return database.insert(TABLE_EVENT, null, values);
    }

    /**
     * Returns the number of rows removed, which is 0 when no event_id matches.
     */
    public final int deleteEvent(long id) {
        return database.delete(TABLE_EVENT, COLUMN_EVENT_ID + "=(?)",
                new String[] { String.valueOf(id) });
    }

    /**
     * Works like getPages: -1 returns every event, any other value filters on event_app_id, and
     * results come ordered by event_id.
     */
    public final List getEvents(long appId) {
        String where = null;
        if (appId != -1) {
            where = COLUMN_EVENT_APP_ID + '=' + appId;
        }
        String[] eventColumns = { COLUMN_EVENT_ID, COLUMN_EVENT_CD,
                COLUMN_EVENT_APP_ID, COLUMN_EVENT_NAME, COLUMN_EVENT_STARTTIME,
                COLUMN_EVENT_COMMENT, COLUMN_EVENT_TL, COLUMN_EVENT_UID };
        Cursor cursor = null;
        List events = null;
        try {
            cursor = database.query(TABLE_EVENT, eventColumns, where, null,
                    null, null, COLUMN_EVENT_ID);
            if (cursor != null) {
                events = new ArrayList();
                while (cursor.moveToNext()) {
                    ErrorLog event = new ErrorLog();
                    // The id is read back so deleteEvent can target this row.
                    event.setId(cursor.getInt(cursor
                            .getColumnIndexOrThrow(COLUMN_EVENT_ID)));
                    event.setParams(cursor.getString(cursor
                            .getColumnIndexOrThrow(COLUMN_EVENT_CD)));
                    event.setSessionId(cursor.getLong(cursor
                            .getColumnIndexOrThrow(COLUMN_EVENT_APP_ID)));
                    event.setEventName(cursor.getString(cursor
                            .getColumnIndexOrThrow(COLUMN_EVENT_NAME)));
                    event.setTime(cursor.getLong(cursor
                            .getColumnIndexOrThrow(COLUMN_EVENT_STARTTIME)));
                    event.setComment(cursor.getString(cursor
                            .getColumnIndexOrThrow(COLUMN_EVENT_COMMENT)));
                    event.setPageName(cursor.getString(cursor
                            .getColumnIndexOrThrow(COLUMN_EVENT_TL)));
                    event.setExtra(cursor.getString(cursor
                            .getColumnIndexOrThrow(COLUMN_EVENT_UID)));
                    events.add(event);
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return events;
    }

    // counts the events whose app id is not -1
    private long countEvents() {
        Cursor cursor = null;
        try {
            String[] params = { String.valueOf(-1) };
            // As in countPages, rows with an app id of -1 or NULL are not counted, and a failure
            // gives 0.
            cursor = database.query(TABLE_EVENT, null, COLUMN_EVENT_APP_ID
                    + " not in (?)", params, null, null, COLUMN_EVENT_ID);
            if (cursor != null) {
                return cursor.getCount();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return 0;
    }

    /**
     * Clears a session's pages and events but keeps its t_app row, so updateApp can still match
     * it. It returns the number of pages plus events deleted.
     */
    public final int deleteEventsAndPages(Long appId) {
        int totalRows = 0;
        String[] args = new String[] { appId.toString() };
        totalRows += database.delete(TABLE_PAGE, COLUMN_PAGE_APP_ID + "=(?)",
                args);
        totalRows += database.delete(TABLE_EVENT, COLUMN_EVENT_APP_ID + "=(?)",
                args);
        return totalRows;
    }

    /**
     * Gives the row total that PeriodicUploadTask compares with its dataRows count. For example,
     * 700 events and 400 pages give 1100, which is above the default of 1000, so it uploads. Each
     * count already turns its own failures into 0.
     */
    public final int countAll() {
        int total = 0;
        try {
            total += countEvents();
            total += countPages();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return total;
    }

    /**
     * No other method here calls this, so a closed handle stays closed until it runs.
     */
    public final void ensureOpen() {
        if (database == null || !database.isOpen()) {
            database = helper.getWritableDatabase();
        }
    }
}
