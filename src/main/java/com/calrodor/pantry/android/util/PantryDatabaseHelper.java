/*
 * Creates and upgrades the app's SQLite database at schema version 5 through SQLiteOpenHelper.
 * onCreate and onUpgrade first store the database they receive in db, because every create helper
 * runs its SQL through that field. A fresh database gets five tables. Three are seeded: ten hot
 * keywords, one time-stamp row with both stamps '0', and one micro card row with device id '0'.
 * The public static strings hold table and key names for other code.
 */
package com.calrodor.pantry.android.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class PantryDatabaseHelper extends SQLiteOpenHelper {

	//---------数据表名称----------
	public static String jobTable = "t_job";
	public static String hotKeyTable = "t_hot_key";
	public static String jobDetailTable = "job_detail";
	public static String microCardTable = "micro_card";
	public static String timeStampTable = "time_stamp";
	public static String readTable = "t_read";

	//-------关键字信息过滤时间戳和收藏信息过滤时间戳的key值  START-----------
	public static String keyWordStamp = "key_word_stamp";
	public static String favoriteStamp = "favorite_stamp";
	//-------关键字信息过滤时间戳和收藏信息过滤时间戳的key值  END-----------

	private SQLiteDatabase db = null;

	public PantryDatabaseHelper(Context context, String name) {
		// Schema version 5; raising it runs onUpgrade on existing databases.
		super(context, name, null, 5);
	}

	//----------时间戳------------
	private void createTimeStampTable() {
		//创建时间戳
		//关键字信息过滤时间戳  收藏信息过滤时间戳
		db.execSQL("create table if not exists time_stamp(stamp_id Integer primary key autoincrement not null,key_word_stamp varchar(20), favorite_stamp varchar(20))");
		// This seed row is inserted on every call, even when the table already existed.
		db.execSQL("insert into time_stamp(key_word_stamp, favorite_stamp) values('0', '0')");
	}
	
	//---------建立职位热索词记录表----------
	private void createHotKeyTable() {
		db.execSQL("create table if not exists t_hot_key"
				+ "(key_id Integer primary key autoincrement not null,keyword_id varchar(20),key_word varchar(64),create_date varchar(40),status int(1) default(0), type int(1) default(0))");
		// Ten seed keywords, all of type 0; status defaults to 0 and keyword_id stays null.
		db.execSQL("insert into t_hot_key (key_word,create_date,type) values('Java',  '2011-11-23 ',0)");
		db.execSQL("insert into t_hot_key (key_word,create_date,type) values('会计',    '2011-11-23 ',0)");
		db.execSQL("insert into t_hot_key (key_word,create_date,type) values('网页设计', '2011-11-23 ',0)");
		db.execSQL("insert into t_hot_key (key_word,create_date,type) values('外语翻译', '2011-11-23 ',0)");
		db.execSQL("insert into t_hot_key (key_word,create_date,type) values('培训师',   '2011-11-23 ',0)");
		db.execSQL("insert into t_hot_key (key_word,create_date,type) values('业务员',   '2011-11-23 ',0)");
		db.execSQL("insert into t_hot_key (key_word,create_date,type) values('平面设计',  '2011-11-23 ',0)");
		db.execSQL("insert into t_hot_key (key_word,create_date,type) values('Android', '2011-11-23 ',0)");
		db.execSQL("insert into t_hot_key (key_word,create_date,type) values('销售员',    '2011-11-23 ',0)");
		db.execSQL("insert into t_hot_key (key_word,create_date,type) values('软件工程师', '2011-11-23 ',0)");
	}

	//-------已读信息存储表--------------
	private void createReadTable() {
		// job_id is the primary key, so each job has one read_flag, which defaults to 0.
		db.execSQL("create table if not exists t_read(job_id varchar(32) primary key not null,read_flag int(1) default(0))");
	}
	
	//---------建立职位详情表----------
	private void createJobDetailTable() {
		db.execSQL("create table if not exists job_detail"
				+ "(id Integer primary key autoincrement,"
				+ "job_id varchar(32), "
				+ "origin varchar(50), "
				+ "job varchar(64) not null,"
				+ "company varchar(50), "
				+ "job_type varchar(20), "
				+ "sex varchar(5), "
				+ "job_address varchar(50), "
				+ "job_class varchar(50), "
				+ "professional varchar(20), "
				+ "education varchar(20), "
				+ "people_num varchar(10), "
				+ "salary varchar(10), "
				+ "updateTime varchar(50), "
				+ "age varchar(5), "
				+ "homeAddress varchar(100), "
				+ "experience varchar(200), "
				+ "language varchar(10), "
				+ "computer_level varchar(10), "
				+ "industry varchar(20), "
				+ "workTitle varchar(20), "
				+ "specific_requirements varchar(500), "
				+ "remark varchar(140), "
				+ "status varchar(1), "
				+ "create_date varchar(20), "
				+ "expired varchar(1) "
				+ ")");
	}

	//---------职位详情表的职位链接(版本5)----------
	// Added by alter table in onCreate and onUpgrade alike, so a job_detail table kept from any
	// older version gains it once.
	private void addJobDetailUrlColumn() {
		// SQLite rejects adding a column that already exists, so this runs once per database: on a
		// fresh table in onCreate, or in onUpgrade only when oldVersion is below 5.
		db.execSQL("alter table job_detail add column url varchar(200)");
	}

	//---------建立微名片表----------
	private void createMicroCardTable() {
		db.execSQL("create table if not exists micro_card "
				+ "(device_id varchar(50) primary key not null,"
				+ "img_path varchar(100), "
				+ "nick_name varchar(50), " 
				+ "mail varchar(64),"
				+ "telephone varchar(11),"
				+ "city varchar(20),"
				+ "pwd varchar(16),"
				+ "job varchar(20),"
				+ "company varchar(20))");
		db.execSQL("insert into micro_card(device_id) values ('0')");
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		// Must come before the helpers, which all use the field.
		this.db = db;
		createHotKeyTable();
		createJobDetailTable();
		// Added right after creation so a fresh database ends up with the same columns as an
		// upgraded one.
		addJobDetailUrlColumn();
		createMicroCardTable();
		createTimeStampTable();
		createReadTable();
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		this.db = db;
		// Only version 2 is rebuilt: hot keys are dropped and reseeded, and the other tables are
		// created if missing. Version 3 only gains t_read, version 5 job_detail's url.
		if (oldVersion == 2) {
			// Dropping first lets createHotKeyTable reseed the ten keywords without keeping old
			// rows.
			db.execSQL("drop table t_hot_key");
			createHotKeyTable();
			createJobDetailTable();
			createMicroCardTable();
			createTimeStampTable();
		}
		// Runs on every upgrade; because of "if not exists" it changes nothing when t_read is
		// already there, e.g. when upgrading from 4.
		createReadTable();
		// e.g. an old version of 3 or 4 gains url here; onUpgrade is not called for a database
		// already at 5.
		if (oldVersion < 5) addJobDetailUrlColumn();
		
	}

}
