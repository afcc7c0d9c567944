package com.calrodor.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 用于存放Cache的SQLiteOpenHelper，初始化SQLiteDatabase
 * 
 */
public final class CacheDbHelper extends SQLiteOpenHelper {

	/**
	 * 映射表字段
	 */
	public static final String[] columns = { "cache_id", "context", "key",
			"timeout", "total_request" };

	/**
	 * 缺省构造函数
	 * @param context Context
	 */
	public CacheDbHelper(Context context) {
		// The database is "isw2_cache" at version 1; onCreate runs only when the file does not
		// exist yet.
		super(context, "isw2_cache", null, 1);
	}

	/**
	 * 当数据库创建时调用
	 * @param db SQLiteDatabase
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		StringBuffer sb = new StringBuffer();
		// Keep this column order in step with the columns array. SQLite does not enforce the
		// varchar(32) or int(3) lengths.
		sb.append("create table if not exists ").append("t_cache(cache_id ")
				.append("varchar(32) primary key not null,")
				.append("context text,").append("key varchar(32),")
				.append("timeout long,").append("total_request int(3))");

		db.execSQL(sb.toString());
	}

	/**
	 * 当数据库更新时调用
	 * @param db SQLiteDatabase
	 * @param oldVersion int 旧版本号
	 * @param newVersion int 新版本号
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}
