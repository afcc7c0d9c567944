/*
 * Serves GET results through the SQLite table t_cache, using per-key settings loaded from
 * cache.xml on first use. fetch looks up the key's CacheConfig through getConfig, and a key with
 * no entry or a status other than "on" goes straight to the network. Otherwise the url's MD5 is
 * the row id. A live row is returned and its hit counter bumped. A missing or expired row triggers
 * a network call whose 200 body replaces the row, and trim then caps the key's row count. init
 * must run before any fetch, because configs is null until then.
 */
package com.calrodor.cache.remote;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calrodor.cache.CacheDbHelper;
import com.calrodor.cache.CacheUtil;
import com.calrodor.model.CacheConfig;
import com.calrodor.model.CacheRecord;
import com.calrodor.model.HttpResult;
import com.calrodor.net.HttpUtil;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpStatus;

/**
 * 远程取数：按cache.xml的配置先读t_cache缓存，缓存无效时向服务器请求并写入缓存
 * 
 */
public final class RemoteFetcher {

	/**
	 * cache.xml中的配置，按key存放
	 */
	private static Map<String, CacheConfig> configs;

	private RemoteFetcher() {
	}

	/**
	 * 初始化配置表（只在第一次调用时建立），cache.xml在取数时读入
	 */
	public static synchronized void init() {
		if (configs == null) {
			configs = new HashMap<String, CacheConfig>();
		}
	}

	/**
	 * 取得cacheKey的缓存配置，配置表为空时读取cache.xml
	 */
	private static synchronized CacheConfig getConfig(String cacheKey,
			Context context) {
		// An empty table triggers a load, so the file is read once per process unless the load
		// yields no entries.
		if (configs.isEmpty()) {
			configs.putAll(CacheUtil.loadCacheConfigs(context));
		}
		return configs.get(cacheKey);
	}

	/**
	 * 取回url的数据：缓存开启且未过期时读缓存，否则请求服务器，200的结果写入缓存
	 * 
	 * @param url
	 *            地址
	 * @param cacheKey
	 *            cache.xml中的key
	 * @param context
	 *            Context
	 * @return 请求结果，不为null
	 */
	public static HttpResult fetch(String url, String cacheKey, Context context) {
		CacheConfig config = getConfig(cacheKey, context);
		if (config == null || !"on".equals(config.getStatus())) {
			return HttpUtil.fetchUrl(url);
		}

		// The same url always maps to the same row, so a refreshed answer overwrites the old one
		// through replace below.
		String cacheId = CacheUtil.md5(url);
		CacheDbHelper helper = new CacheDbHelper(context);
		try {
			SQLiteDatabase db = helper.getWritableDatabase();
			CacheRecord record = readRecord(db, cacheId);
			// The timeout column holds an absolute expiry time in milliseconds from computeExpiry,
			// so a row counts as live only while that time is later than now.
			if (record != null
					&& record.getTimestamp() > System.currentTimeMillis()) {
				// 命中缓存，累计请求次数
				db.execSQL("update t_cache set total_request = total_request + 1"
						+ " where cache_id = ?", new Object[] { cacheId });
				// A hit is reported as status 200 with the cached body, so callers cannot tell it
				// from a fresh answer.
				HttpResult result = new HttpResult();
				result.setStatusCode(200);
				result.setBody(record.getValue());
				return result;
			}

			HttpResult result = HttpUtil.fetchUrl(url);
			// A non-200 answer is returned as is and leaves any expired row in place.
			if (result.getStatusCode() == HttpStatus.SC_OK) {
				ContentValues values = new ContentValues();
				values.put("cache_id", cacheId);
				values.put("context", result.getBody());
				values.put("key", cacheKey);
				values.put("timeout", CacheUtil.computeExpiry(config.getTimeout()));
				values.put("total_request", 1);
				db.replace("t_cache", null, values);
				trim(db, cacheKey, config.getMaxRow());
			}
			return result;
		} finally {
			// Closing in finally also covers the early return on a cache hit.
			helper.close();
		}
	}

	/**
	 * 读出cache_id对应的缓存记录，没有时返回null
	 */
	private static CacheRecord readRecord(SQLiteDatabase db, String cacheId) {
		// Indexes 0, 1 and 3 below follow the order of CacheDbHelper.columns, so reordering that
		// array shifts these reads.
		Cursor cursor = db.query("t_cache", CacheDbHelper.columns,
				"cache_id = ?", new String[] { cacheId }, null, null, null);
		try {
			if (!cursor.moveToFirst()) {
				return null;
			}
			CacheRecord record = new CacheRecord();
			record.setKey(cursor.getString(0));
			record.setValue(cursor.getString(1));
			record.setTimestamp(cursor.getLong(3));
			return record;
		} finally {
			cursor.close();
		}
	}

	/**
	 * 删除该key超出max-row的记录，先删最早过期的
	 */
	private static void trim(SQLiteDatabase db, String cacheKey, int maxRow) {
		// Keeps this key's maxRow rows with the latest expiry and deletes the rest. With maxRow 2
		// and expiries 10, 20 and 30, only the row expiring at 10 is removed.
		db.execSQL("delete from t_cache where key = ? and cache_id not in"
				+ " (select cache_id from t_cache where key = ?"
				+ " order by timeout desc limit ?)", new Object[] { cacheKey,
				cacheKey, maxRow });
	}
}
