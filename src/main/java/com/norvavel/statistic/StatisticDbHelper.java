/*
 * Creates and migrates the statistic.db schema that StatisticDatabase reads and writes. A fresh
 * install gets all four tables from onCreate. An older database is brought to version 4 by
 * onUpgrade, which adds the missing columns with ALTER TABLE.
 */
package com.norvavel.statistic;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class StatisticDbHelper extends SQLiteOpenHelper {

    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on existing databases, and onCreate must
     * then build the full latest schema.
     */
    private static final int DATABASE_VERSION = 4;
    private static final String DATABASE_NAME = "statistic.db";

    public StatisticDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        // t_conf has no key column, so StatisticDatabase reads and rewrites it as a whole.
        db.execSQL("CREATE TABLE t_conf(conf_ap integer,conf_uc integer,conf_lv integer)");
        // AUTOINCREMENT means an app_id freed by deleteAppCascade is never handed to a new
        // session.
        db.execSQL("CREATE TABLE t_app(app_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                + "app_mdid text,"
                + "app_imei text,app_channel text,"
                + "app_productid text,app_netstate text,app_location text,"
                + "app_adid text,app_starttime integer,"
                + "app_endtime integer,app_ap integer,app_uc integer,"
                + "app_cp integer,app_nw integer,app_rcy integer,"
                + "app_lcp text,app_lv integer,app_pdvr text)");
        db.execSQL("CREATE TABLE t_page(page_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                + "page_app_id integer,page_cd text,page_name text,"
                + "page_starttime integer,page_endtime integer,"
                + "page_comment text,page_type text,page_tl text,"
                + "page_uid text,page_prepage text)");
        db.execSQL("CREATE TABLE t_event(event_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                + "event_app_id integer,event_cd text,event_name text,"
                + "event_starttime integer,event_tl text,"
                + "event_uid text,event_comment text)");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion,
            int newVersion) {
        // From version 1, four columns are added; from version 2, only app_adid; every path then
        // adds app_pdvr. For example, version 2 gets app_adid and then app_pdvr. Each ALTER has
        // its own try, so one that fails, for instance on a column already present, is printed and
        // the rest still run.
        if (oldVersion == 1) {
            try {
                db.execSQL("alter table t_app add column app_mdid text");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                db.execSQL("alter table t_app add column app_adid text");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                db.execSQL("alter table t_page add column page_uid text");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                db.execSQL("alter table t_event add column event_uid text");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (oldVersion == 2) {
            try {
                db.execSQL("alter table t_app add column app_adid text");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            db.execSQL("alter table t_app add column app_pdvr text");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
