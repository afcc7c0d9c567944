/*
 * Stores and sends a single contact card and sends feedback. submitFeedback builds a GET URL from
 * a configured base, sends it through AppUtils, then reads the state and body that AppUtils holds
 * after the call. readCard and updateCard each open their own database helper on micro_card and
 * close it before returning. Only the first row is read, but every row is updated.
 */
package com.calrodor.pantry.android.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calrodor.pantry.android.model.NetState;
import com.calrodor.pantry.android.model.Store;
import com.calrodor.pantry.android.util.AppUtils;
import com.calrodor.pantry.android.util.PantryDatabaseHelper;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class CardDao {
	
	/**
	 * 提 交 意 见  反 馈
	 * 
	 * @param email
	 * @param content
	 * @return
	 */
	public static Map submitFeedback(String email, String content) {
		// "status" is put after httpGet returns; httpGet catches its own errors and records them there.
		// "msg" is set only on an OK response with a non-empty body.
		Map resultMap = new HashMap(2);
		// Email and content are encoded by different routines before being appended as query
		// parameters.
		StringBuffer sb = new StringBuffer(AppUtils.getConfig("SaveFeedBack")).
									append("&email=" + URLEncoder.encode(email)).
									append("&content=" + JobRepository.urlEncode(content)).
									append("&_type=json");
		try {
			AppUtils.httpGet(sb.toString());
			// The status and body come from AppUtils state left by the httpGet just before, so
			// these calls must stay in this order.
			resultMap.put("status", AppUtils.getNetState());
			if (AppUtils.getNetState() == NetState.NET_STATE_OK.getCode()) {
				String json = AppUtils.getResponseBody();
				if (json != null && !"".equals(json)) {
					JSONObject jsonData = new JSONObject(json);
					// If "results" is missing, getJSONObject throws, and the map keeps status
					// without msg.
					JSONObject results = jsonData.getJSONObject("results");
					if (results != null)
						resultMap.put("msg", results.getString("status"));
				}
			}
		} catch (JSONException e) {
			// A parse failure still returns the map with status already set.
			e.printStackTrace();
		}
		return resultMap;
	}
	
	/**
	 * 读 取 微 名 片
	 * 
	 * @return
	 */
	public static Store readCard(Context context) {
		Cursor cur = null;
		Store store = null;
		SQLiteDatabase db = null;
		PantryDatabaseHelper databaseHelper = null;
		try {
			databaseHelper = new PantryDatabaseHelper(context, "t_job");
			db = databaseHelper.getReadableDatabase();
			// This mapping must match updateCard.
			cur = db.query("micro_card", new String[] { 
							"device_id", // 标识
							"img_path",	 // 头像路径
							"nick_name",// 昵称
							"mail", // 邮件
							"telephone", // 电话
							"city", // 城市
							"job", // 职位
							"company" }, null, null, null, null, null);
			// Only the first row is used; an empty table returns null.
			if (cur.moveToFirst()) {
				store = new Store();
				store.setDeviceId(cur.getString(cur.getColumnIndex("device_id")));
				store.setImgPath(cur.getString(cur.getColumnIndex("img_path")));
				store.setNickName(cur.getString(cur.getColumnIndex("nick_name")));
				store.setMail(cur.getString(cur.getColumnIndex("mail")));
				store.setTelephone(cur.getString(cur.getColumnIndex("telephone")));
				store.setCity(cur.getString(cur.getColumnIndex("city")));
				store.setJob(cur.getString(cur.getColumnIndex("job")));
				store.setCompany(cur.getString(cur.getColumnIndex("company")));
			}
		} catch (Exception e) {
				// A failure after store was created returns it with only some fields set.
				e.printStackTrace();
        } finally {
	           // The cursor is closed before the database, and the database before its helper.
	           if (cur != null)
	        	   cur.close();
	           if (db != null) {
	        	   db.close();
 		       }
	           if (databaseHelper != null)
	        	   databaseHelper.close();
	    }
		return store;
	}
	
	/**
	 * 更 新 微 名 片 信 息
	 * 
	 * @param store
	 * @return
	 */
	public static int updateCard(Context context, Store store) {
		int result = 0;
		// A null store returns 0 without touching the database.
		if (store == null) 
			return result;
		ContentValues cv = new ContentValues();
		// img_path, device_id and mail are skipped when empty. The other fields are written
		// whenever they are non-null, so an empty string clears them.
		if (store.getImgPath() != null && !"".equals(store.getImgPath()))
			cv.put("img_path", store.getImgPath());
		if (store.getDeviceId() != null && !"".equals(store.getDeviceId()))
			cv.put("device_id",store.getDeviceId());
		if (store.getNickName() != null)
			cv.put("nick_name", store.getNickName());
		if (store.getMail() != null && !"".equals(store.getMail()))
			cv.put("mail", store.getMail());
		if (store.getTelephone() != null)
			cv.put("telephone", store.getTelephone());
		if (store.getCity() != null)
			cv.put("city", store.getCity());
		// The password is written to pwd, which readCard never reads back.
		if (store.getPassword() != null)
			cv.put("pwd", store.getPassword());
		if (store.getJob() != null)
			cv.put("job", store.getJob());
		if (store.getCompany() != null)
			cv.put("company", store.getCompany());
		
		// With no fields to write, 0 is returned and the database is never opened.
		if (cv.size() > 0){
			SQLiteDatabase db = null;
			PantryDatabaseHelper databaseHelper = null;
			try {
				databaseHelper = new PantryDatabaseHelper(context, "t_job");
				db = databaseHelper.getWritableDatabase();
				// With a null where clause, every row is updated and the row count is returned. An
				// empty table gives 0, since no row is inserted.
				result = db.update("micro_card", cv, null, null);
			} catch (Exception e) {
				// On failure, result stays 0.
				e.printStackTrace();
			} finally {
		        if (db != null) {
		        	db.close();
		        }
		        if (databaseHelper != null) {
		        	databaseHelper.close();
		        }
			}
		}
		return result;
	}
}
