/*
 * Keeps a local SQLite copy of favorite jobs and search keywords in step with a remote server, and
 * serves job searches and local lookups. Remote calls build a GET URL from a base url plus
 * deviceId; batches are sent as a JSON array built by AppUtils.buildJsonArray and passed through
 * urlEncode. The fetch methods send the last stored timeStamp, store the server's new one through
 * saveSyncTimestamp, then upsert the parsed items through saveJobs or saveSearchKeywords. List
 * fields in responses may arrive either as an array or as a single object, so each parser tries
 * one form and falls back to the other in a catch. Job JSON is parsed by parseJob or
 * parseJobFields, whose field mapping must stay in line with the job_detail columns used by
 * saveJobs, loadLocalJobs and loadJobDetail.
 */
package com.calrodor.pantry.android.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.calrodor.facade.CacheFacade;
import com.calrodor.model.HttpResult;
import com.calrodor.pantry.android.model.Channel;
import com.calrodor.pantry.android.model.ItemPage;
import com.calrodor.pantry.android.model.Recipe;
import com.calrodor.pantry.android.model.Region;
import com.calrodor.pantry.android.service.PantryService;
import com.calrodor.pantry.android.util.AppUtils;
import com.calrodor.pantry.android.util.PantryDatabaseHelper;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpStatus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static helpers that move jobs, favorites and search keywords between the server and the local
 * database. Each method opens its own PantryDatabaseHelper and closes the database and helper
 * before returning. Most methods catch exceptions, print them and return an empty or null result.
 * In job_detail and the hot key table, status 0 rows are sent by the uploadUnsynced methods.
 * Status 1 rows are left out of the local lists and are sent by uploadDeletedFavorites and
 * uploadDeletedKeywords. Status 2 is written after a server success, or for data that came from the
 * server.
 */
public final class JobRepository
{
	/**
	 * Downloads one page of the device's favorites, stores them in job_detail through saveJobs and
	 * returns the page. Returns null with no request when deviceId is null or "0", and null when
	 * the body is empty or totalNum is missing or 0. A JSONException after the page is built still
	 * lets the partly filled page be saved and returned.
	 */
	public static ItemPage fetchFavoriteJobs( Context context, String url, int page, int row, String deviceId)
	{
		// Read before the request and sent as timeStamp; readSyncTimestamp gives "" when no value
		// is stored or the read fails, and an empty parameter is then sent.
		String timeStamp = readSyncTimestamp( context, PantryDatabaseHelper.favoriteStamp);
		ItemPage favoritePage = null;
		if(deviceId == null || deviceId.equals("0")){
			return favoritePage;
		} 
		StringBuilder urlBuilder = new StringBuilder(url)
		.append( "&deviceId=" + deviceId)
		.append( "&timeStamp=" + timeStamp)
		.append( "&page=" + page)
		.append( "&row=" + row);
		JSONObject result = null;
		try
		{	 
			// getResponseBody takes no argument and is read straight after httpGet, so the two
			// calls must stay together and in this order.
			AppUtils.httpGet(urlBuilder.toString());
			String respbody = AppUtils.getResponseBody();

			if(respbody == null || "".equals(respbody))
			{
				return favoritePage;
			} 
			JSONObject responseObject = new JSONObject(respbody);
			result = responseObject.getJSONObject( "results");
			if(result == null)	return favoritePage;
			favoritePage = new ItemPage();	
			// The page object already exists, but a missing or zero totalNum returns null instead
			// of an empty page, which also skips the timestamp save and saveJobs below.
			if(result.isNull( "totalNum") || result.getInt( "totalNum")==0) return null;
			favoritePage.setTotalCount( result.getInt( "totalNum"));
			if(result != null && !result.isNull( "timeStamp"))
			{
				// The server timeStamp becomes both the page's timestamp and the stored
				// favoriteStamp that the next call sends.
				long favoriteStamp = result.getLong( "timeStamp");
				favoritePage.setTimestamp(favoriteStamp);
				saveSyncTimestamp( context, PantryDatabaseHelper.favoriteStamp, String.valueOf(favoriteStamp));
			}
			try
			{
				// getJSONArray throws JSONException when favoriteList is a single object, which
				// sends control to the catch below. A missing favoriteList also lands there, and
				// the catch's getJSONObject then throws on to the outer catch.
				JSONArray favoriteList = result.getJSONArray( "favoriteList");
				if(favoriteList!=null)
				{	
					ArrayList<Recipe> retList = new ArrayList<Recipe>();
					for(int i = 0; i < favoriteList.length(); ++i)
					{
						// Each entry holds its own remark next to a jobCoreVO object. The remark
						// is set on the Recipe first, so parseJobFields adds the Recipe with the
						// remark already in place.
						JSONObject favoriteJob = (JSONObject)favoriteList.get(i);
						Recipe recipe = new Recipe();
						if( !favoriteJob.isNull("remark")){
							// saveJobs writes the remark back to the remark column.
							recipe.setRemark(favoriteJob.getString("remark"));
						}
						JSONObject jobObject = favoriteJob.getJSONObject("jobCoreVO");	
						if(jobObject!=null){
							parseJobFields(jobObject, recipe, retList);
						}
					}
					favoritePage.setItems(retList);
				}
			} catch (JSONException e) {
				// a single favorite comes as an object instead of an array
				JSONObject favoriteObject = result.getJSONObject("favoriteList");
				if(favoriteObject!=null){
					ArrayList<Recipe> retList = new ArrayList<Recipe>();
					Recipe recipe = new Recipe();
					if( !favoriteObject.isNull("remark")){
						recipe.setRemark(favoriteObject.getString("remark"));
					}
					JSONObject jobObject = favoriteObject.getJSONObject("jobCoreVO");	
					if(jobObject!=null){
						parseJobFields(jobObject, recipe, retList);
					}
					favoritePage.setItems(retList);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Also runs after a partial parse; saveJobs does nothing for a null page or one without
		// items.
		saveJobs(context, favoritePage);
		return favoritePage;
	}

	/**
	 * Formats the current time with a space between date and time, unlike the 'T' pattern used for
	 * create_date elsewhere in this class. saveHotKeyword and saveSearchKeywords store this text
	 * in keyword_id.
	 */
	private static String nowDateTime()
	{
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return formatter.format(new Date());
	}

	/**
	 * Collects the job_id of every job_detail row with status 1 as {"favoriteId": job_id} and
	 * passes them to deleteFavorites. Returns "" with no request when no row matches or the read
	 * fails. The local rows keep status 1 here.
	 */
	public static String uploadDeletedFavorites(Context context, String url, String deviceId){
		Cursor cursor = null;
		SQLiteDatabase database = null;
		ArrayList<JSONObject> favoriteIds = new ArrayList<JSONObject>();
		PantryDatabaseHelper databaseHelper = null;
		try{
			databaseHelper = new PantryDatabaseHelper(context, "t_job");
			database = databaseHelper.getWritableDatabase();
			String sql = " status=?";
			// An empty column array makes SQLiteQueryBuilder select every column, so
			// getColumnIndex can find job_id.
			cursor = database.query(PantryDatabaseHelper.jobDetailTable, new String[]{}, sql, new String[]{"1"}, null, null, null);
			while (cursor.moveToNext()) {
				JSONObject favoriteItem = new JSONObject();
				favoriteItem.put("favoriteId", cursor.getString(cursor.getColumnIndex("job_id")));
				favoriteIds.add(favoriteItem);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)cursor.close();
			if (database != null)database.close();
			if (databaseHelper != null) databaseHelper.close();
		}
		if(favoriteIds.size()==0) return"";
		return deleteFavorites(url, deviceId, favoriteIds);
	}
	/**
	 * Sends the given {"favoriteId": id} entries to the favourite delete URL.
	 */
	public static String deleteFavorites(String url, String deviceId, List favoriteIds){
		// The JSON text goes through urlEncode, so it is percent-encoded twice; favorities is the
		// parameter name used by every favorite request in this class.
		String favoriteIdsJson = AppUtils.buildJsonArray("favoriteIds", favoriteIds);
		StringBuilder uriBuilder = new StringBuilder(url);
		uriBuilder.append("&deviceId=" + deviceId);
		uriBuilder.append("&favorities=" +urlEncode(favoriteIdsJson));
		AppUtils.httpGet(uriBuilder.toString());
		return AppUtils.getResponseBody();
	}
	/**
	 * Sends one search keyword together with the first micro_card mail. On SUCCESS it marks the
	 * local type 1 hot key rows for that keyword as status 2. A body that is not JSON throws
	 * JSONException to the caller, while database errors are printed and skipped. Returns the
	 * response body fetched again from AppUtils.
	 */
	public static String submitKeyword(Context context, String url, String deviceId , String keyword) throws JSONException
	{
		Log.i("deviceId", "收藏备注设备ID："+deviceId);
		List list = new ArrayList();
		JSONObject object = new JSONObject();
		SQLiteDatabase database = null;
		PantryDatabaseHelper databaseHelper = null;
		// mail stays "" when micro_card has no row or the read fails, and that selects status "1"
		// below.
		String mail = "";
		try{
			databaseHelper = new PantryDatabaseHelper(context, "t_job");
			database = databaseHelper.getReadableDatabase();
			Cursor cursor = database.query(PantryDatabaseHelper.microCardTable, null, null, null, null, null, null);
			if (cursor.moveToNext()) {
				mail =cursor.getString(cursor.getColumnIndex("mail"));
			}
			cursor.close();
		}catch (Exception e) {
			e.printStackTrace();
		}finally {
			if (database != null){database.close();}
			if (databaseHelper != null) {databaseHelper.close();}
		}
		object.put("keyword", keyword);
		object.put("attribute", "jobType:");
		// updateTime is sent empty here, while uploadUnsyncedKeywords sends each row's
		// create_date.
		object.put("updateTime", "");
		object.put("mail",mail);
		// Status "2" with a mail and "1" without; uploadUnsyncedKeywords applies the same rule to
		// each pending keyword.
		if(mail != null && !"".equals(mail)){
			object.put("status","2");
		}else {
			object.put("status","1");
		}
		object.put("member","");
		list.add(object);
		String keywordsJson = AppUtils.buildJsonArray("keywords", list);
		StringBuilder uriBuilder = new StringBuilder(url);
		uriBuilder.append("&deviceId=" + deviceId);
		uriBuilder.append("&keywords=" +urlEncode(keywordsJson));
		AppUtils.httpGet(uriBuilder.toString());
		String responseBody = AppUtils.getResponseBody();
		// The body is parsed at once, so an empty body throws JSONException out of this method
		// before any local update.
		JSONObject jsonObject = new JSONObject(responseBody);
		if(!jsonObject.isNull("results"))
		{
			JSONObject result = jsonObject.getJSONObject("results");
			if(!result.isNull("status"))
			{
				JSONObject status = result.getJSONObject("status");
				String statusText = status.getString("status");
				// Only the exact text SUCCESS counts; any other status leaves the local rows as
				// they are.
				if(statusText.equals("SUCCESS"))
				{
					try{
						// database and databaseHelper are reused after the first pair was closed
						// in the finally above, so a fresh helper and writable database are opened
						// for the update.
						databaseHelper = new PantryDatabaseHelper(context, "t_job");
						database = databaseHelper.getWritableDatabase();
						ContentValues contentValues = new ContentValues();
						contentValues.put("status", "2");
						// The match is on key_word and type 1, so every matching row is updated,
						// not only one.
						database.update(PantryDatabaseHelper.hotKeyTable, contentValues, "key_word=? and type=1", new String[]{keyword});
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						if (database != null)database.close();
						if (databaseHelper != null) databaseHelper.close();
					}
				}
			}
		}
		return AppUtils.getResponseBody();
	}

	/**
	 * Sends one favorite as {"favorite": jobId, "remark": remark}. On SUCCESS it sets status 2 on
	 * the job_detail row with that job_id. No row is inserted here, so a job that is not already
	 * in job_detail stays absent. A body that is not JSON throws JSONException to the caller.
	 */
	public static String submitFavorite(Context context, String url , String deviceId , String jobId, String remark ) throws JSONException
	{
		SQLiteDatabase database = null;
		List list = new ArrayList();
		JSONObject object = new JSONObject();
		object.put("favorite", jobId);
		object.put("remark", remark);
		list.add(object);
		String favoritesJson = AppUtils.buildJsonArray("favorites", list);
		StringBuilder uriBuilder = new StringBuilder(url);
		uriBuilder.append("&deviceId=" + deviceId);
		uriBuilder.append("&favorities=" +urlEncode(favoritesJson));
		AppUtils.httpGet(uriBuilder.toString());
		String responseBody = AppUtils.getResponseBody();
		JSONObject jsonObject = new JSONObject(responseBody);
		if(!jsonObject.isNull("results"))
		{
			JSONObject result = jsonObject.getJSONObject("results");
			if(!result.isNull("status"))
			{
				JSONObject status = result.getJSONObject("status");
				String statusText = status.getString("status");
				if(statusText.equals("SUCCESS"))
				{
					PantryDatabaseHelper databaseHelper = null;
					try{
						databaseHelper = new PantryDatabaseHelper(context, "t_job");
						database = databaseHelper.getWritableDatabase();
						ContentValues contentValues = new ContentValues();
						contentValues.put("status", "2");
						database.update(PantryDatabaseHelper.jobDetailTable, contentValues, "job_id=?", new String[]{jobId});
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						if (database != null)database.close();
						if (databaseHelper != null) databaseHelper.close();
					}
				}
			}
		}
		return AppUtils.getResponseBody();
	}

	/**
	 * Percent-encodes the text as UTF-8 twice, so each escape is itself escaped: "{" becomes "%7B"
	 * and then "%257B", and a space becomes "+" and then "%2B". Returns "" only if the
	 * UnsupportedEncodingException path is taken.
	 */
	public static String urlEncode(String origStr)
	{
		String encodedTwice = "";
		try {
			String encodedOnce = URLEncoder.encode(origStr, "utf-8");
			encodedTwice = URLEncoder.encode(encodedOnce, "utf-8"); 
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		return encodedTwice;
	}

	/**
	 * Builds a Recipe for every job_detail row except status 1, newest create_date first. readFlag
	 * and the index arrays are not read here; markRead can set readFlag afterwards. Never returns
	 * null: a failed read gives the rows collected before the failure, possibly none.
	 */
	public static List loadLocalJobs( Context context){
		Cursor cursor = null;
		SQLiteDatabase database = null;
		List list = new ArrayList();
		PantryDatabaseHelper databaseHelper = null;
		try{
			databaseHelper = new PantryDatabaseHelper(context, "t_job");
			database = databaseHelper.getWritableDatabase();
			// create_date is text; rows written by saveJobs use the fixed-width
			// yyyy-MM-dd'T'HH:mm:ss pattern, so ordering by text matches ordering by time.
			cursor = database.rawQuery("select * from job_detail where status<>1 order by create_date desc", null);
			while (cursor.moveToNext()) {
				Recipe recipe = new Recipe();
				recipe.setJobId(cursor.getString(cursor.getColumnIndex("job_id"))); 
				recipe.setJob(cursor.getString(cursor.getColumnIndex("job")));  
				// The updateTime column holds the local save time written by saveJobs, not the
				// server createDate that parseJob puts into updateTime.
				recipe.setUpdateTime(cursor.getString(cursor.getColumnIndex("updateTime")));  
				recipe.setOrigin(cursor.getString(cursor.getColumnIndex("origin")));  
				recipe.setUrl(cursor.getString(cursor.getColumnIndex("url")));
				recipe.setCompany(cursor.getString(cursor.getColumnIndex("company")));
				recipe.setSalary(cursor.getString(cursor.getColumnIndex("salary")));
				recipe.setJobType(cursor.getString(cursor.getColumnIndex("job_type"))); 
				recipe.setJobClass(cursor.getString(cursor.getColumnIndex("job_class")));  
				recipe.setProfessional(cursor.getString(cursor.getColumnIndex("professional")));
				recipe.setJobAddress(cursor.getString(cursor.getColumnIndex("job_address")));   
				recipe.setIndustry(cursor.getString(cursor.getColumnIndex("industry"))); 
				recipe.setEducation(cursor.getString(cursor.getColumnIndex("education")));  
				recipe.setPeopleNum(cursor.getString(cursor.getColumnIndex("people_num")));   
				recipe.setAge(cursor.getString(cursor.getColumnIndex("age")));
				recipe.setSex(cursor.getString(cursor.getColumnIndex("sex")));
				recipe.setHomeAddress(cursor.getString(cursor.getColumnIndex("homeAddress"))); 
				recipe.setExperience(cursor.getString(cursor.getColumnIndex("experience")));
				recipe.setLanguage(cursor.getString(cursor.getColumnIndex("language")));
				recipe.setComputerLevel(cursor.getString(cursor.getColumnIndex("computer_level")));
				recipe.setWorkTitle(cursor.getString(cursor.getColumnIndex("workTitle")));
				recipe.setContent(cursor.getString(cursor.getColumnIndex("specific_requirements")));
				recipe.setStatus(cursor.getString(cursor.getColumnIndex("status")));
				recipe.setExpired(cursor.getString(cursor.getColumnIndex("expired")));
				recipe.setRemark(cursor.getString(cursor.getColumnIndex("remark")));
				list.add(recipe);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)cursor.close();
			if (database != null)database.close();
			if (databaseHelper != null) databaseHelper.close();
		}
		return list;
	}
	/**
	 * Returns hot key rows of the given type other than status 1, newest first. keyword_id goes
	 * into keywordId, key_word into keyword and create_date into createDate.
	 */
	public static List loadSearchKeywords(Context context, String type){
		SQLiteDatabase database = null;
		List list = new ArrayList();
		Cursor cursor = null;
		PantryDatabaseHelper databaseHelper = null;
		try{
			databaseHelper = new PantryDatabaseHelper(context, "t_job");
			database = databaseHelper.getReadableDatabase();
			String sql = "type=? and status<>1";
			// type is bound as a string parameter, and results are ordered by create_date as text,
			// newest first.
			cursor = database.query(PantryDatabaseHelper.hotKeyTable, new String[]{"keyword_id","key_word","create_date"}, sql, new String[]{type}, null, null, "create_date desc");
			while (cursor.moveToNext()) {
				Channel channel = new Channel();
				channel.setKeywordId(cursor.getInt(cursor.getColumnIndex("keyword_id")));
				channel.setKeyword(cursor.getString(cursor.getColumnIndex("key_word")));
				channel.setCreateDate(cursor.getString(cursor.getColumnIndex("create_date")));
				list.add(channel);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)cursor.close();
			if (database != null)database.close();
			if (databaseHelper != null) databaseHelper.close();
		}
		return list;
	}
	/**
	 * Sets readFlag 1 on each Recipe whose jobId appears in the job_id column of
	 * readTable; other items are left as they are. Returns null for a null or empty list, and
	 * otherwise the same list, changed in place.
	 */
	public static List markRead( Context context, List jobs)
	{
		Cursor cursor = null;
		// A null or empty list returns before any database is opened.
		if((jobs == null)||(jobs.size()==0)) return null;
		PantryDatabaseHelper databaseHelper = new PantryDatabaseHelper( context, "t_job");
		// Opened outside the try, so a failure to open propagates to the caller instead of being
		// printed.
		SQLiteDatabase database = databaseHelper.getWritableDatabase();
		try{
			// Every job_id in readTable is loaded before matching. contains is a linear scan, so
			// 20 jobs against 500 read ids cost up to 10,000 comparisons.
			List readJobIds = new ArrayList();
			cursor = database.query(PantryDatabaseHelper.readTable, null, null, null, null, null, null);
			while(cursor.moveToNext())
				readJobIds.add( cursor.getString( cursor.getColumnIndex("job_id")));
			for(int i = 0; i < jobs.size(); ++i)
			{
				Recipe recipe = (Recipe)jobs.get(i);
				if(readJobIds.contains(recipe.getJobId()))
					recipe.setReadFlag(1);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}finally {
			if (cursor != null)cursor.close();
			if (database != null)database.close();
			if (databaseHelper != null)databaseHelper.close();
		}
		return jobs;
	}

	/**
	 * Runs a server job search through CacheFacade with the "search-list" tag. Returns a map with
	 * "status" set to the HTTP status code and "retDTO" set to the ItemPage, and retDTO is null
	 * for a non-200 status. Returns null instead of a map for an empty body, a status other than
	 * SUCCESS, a missing results entry, or a totalNum that is missing or 0. Results are not stored
	 * locally.
	 */
	public static Map <String, Object> searchJobs( Context context, String keyword, String city, int page, int row){
		ItemPage jobPage = null;
		StringBuilder urlBuilder = new StringBuilder(AppUtils.getConfig("Search"));  
		// An empty keyword or city leaves that parameter out; each value that is present is
		// double-encoded by urlEncode.
		if(!"".equals(keyword))
			urlBuilder.append( "&keyword=").append( urlEncode(keyword));
		if(!"".equals(city))
			urlBuilder.append( "&city=").append( urlEncode(city));
		urlBuilder.append( "&page=").append( page);
		urlBuilder.append( "&row=").append( row);
		urlBuilder.append( "&_type=json");
		urlBuilder.append( "&index=Y");
		// PantryService.deviceId is a shared static, and when it equals "0" the deviceId parameter
		// is left out.
		if(!"0".equals(PantryService.deviceId)){
			urlBuilder.append( "&deviceId="+PantryService.deviceId);
		}
		Map <String, Object> resultMap = new HashMap<String, Object>(2);
		JSONObject resultObject = null;

		CacheFacade cacheFacade=CacheFacade.getInstance();
		HttpResult httpResult=cacheFacade.fetch(urlBuilder.toString(), "search-list", context);
		Log.i("keyWord", urlBuilder.toString());
		// Stored before any parsing, so every returned map carries the status even when retDTO is
		// null.
		resultMap.put("status", httpResult.getStatusCode());
		try{	 
			if (httpResult.getStatusCode() != HttpStatus.SC_OK) {
				resultMap.put("retDTO", jobPage);
				return resultMap;
			}
			jobPage = new ItemPage();
			String body=httpResult.getBody();
			if(body==null) return null;
			if("".equals(body)) return null;
			JSONObject responseObject = new JSONObject(body);
			if( !responseObject.isNull( "status"))
			{		
				String status = responseObject.getString("status");		                               
				if(!status.equals("SUCCESS")) return null;
			}
			resultObject = responseObject.getJSONObject( "results");
			int totalNum = 0;
			if( !resultObject.isNull( "totalNum"))
			{	
				// Read through toString, so both 12 and "12" give 12; text that is not a number
				// throws NumberFormatException, which the JSONException catch below does not
				// handle.
				totalNum=Integer.parseInt(resultObject.get( "totalNum").toString());
			}
			if(totalNum == 0) return null;
			jobPage.setTotalCount(totalNum);
			// A single job comes as an object, so getJSONArray throws and the catch below parses
			// it as a one-item list.
			JSONArray jobArray = resultObject.getJSONArray( "jobCoreList");
			if(jobArray!=null)
			{	
				ArrayList jobList = new ArrayList();
				for(int i = 0; i < jobArray.length(); ++i)
				{
					JSONObject jobObject = (JSONObject)jobArray.get(i);
					if(jobObject != null)
						parseJob(jobObject, new Recipe(), jobList);
				}
				jobPage.setItems(jobList);
			}
		} catch (JSONException e) {
			// resultObject is still null when results was missing or was not an object, and then
			// null is returned.
			if(resultObject == null) return null;
			try {
				JSONObject jobObject = resultObject.getJSONObject( "jobCoreList");
				if(jobObject!=null)
				{	
					ArrayList jobList = new ArrayList();
					if(jobObject != null)
						parseJob(jobObject, new Recipe(), jobList);
					// If the fallback also fails, jobPage keeps its totalCount with no items and
					// is still returned in the map.
					jobPage.setItems(jobList);
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		} 
		resultMap.put("retDTO", jobPage);
		return resultMap;
	}
	/**
	 * Upserts each item by job_id, which is the Recipe jobId. A row that already exists only
	 * gets a fresh create_date, status "2" and the item's remark, and its other columns keep their
	 * stored values. A new row gets every mapped field, the item's expired flag and status "2". A null or
	 * empty page does nothing.
	 */
	private static void saveJobs(Context context, ItemPage itemPage) 
	{
		Cursor cursor = null;
		SQLiteDatabase database = null;
		if(itemPage == null||itemPage.getItems() == null || itemPage.getItems().size() == 0) return;
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		PantryDatabaseHelper databaseHelper = null;
		try{
			databaseHelper = new PantryDatabaseHelper(context, "t_job");
			database = databaseHelper.getWritableDatabase();
			for(int i = 0; i<itemPage.getItems().size();i++){
				Recipe item = (Recipe)itemPage.getItems().get(i);
				String sql = "job_id=?";
				// The previous item's cursor is closed before the next query, so only one cursor
				// is open at a time; the finally closes the last one.
				if (cursor != null)cursor.close();
				cursor = database.query(PantryDatabaseHelper.jobDetailTable, new String[]{"job_id"}, sql, new String[]{item.getJobId()}, null, null, null);
				if (cursor.moveToNext()) {
					ContentValues contentValues = new ContentValues();
					// Refreshing create_date moves a repeated favorite to the top of
					// loadLocalJobs.
					contentValues.put("create_date", sdf.format(new Date()));
					contentValues.put("status", "2");
					contentValues.put("remark", item.getRemark());
					database.update(PantryDatabaseHelper.jobDetailTable, contentValues, "job_id=?", new String[]{item.getJobId()});
				}else{
					ContentValues contentValues = new ContentValues();
					contentValues.put("job_id", item.getJobId());
					contentValues.put("job", item.getJob()); 
					contentValues.put("create_date", sdf.format(new Date())); 
					// updateTime gets the local save time, not the server createDate that parseJob
					// stored in the Recipe's updateTime.
					contentValues.put("updateTime", sdf.format(new Date()));  
					contentValues.put("origin", item.getOrigin());      
					contentValues.put("url", item.getUrl());
					contentValues.put("company", item.getCompany()); 
					contentValues.put("salary", item.getSalary());
					contentValues.put("job_type", item.getJobType());
					contentValues.put("job_class", item.getJobClass());   
					contentValues.put("professional", item.getProfessional());
					contentValues.put("job_address", item.getJobAddress());   
					contentValues.put("industry", item.getIndustry());
					contentValues.put("education", item.getEducation());  
					contentValues.put("people_num", item.getPeopleNum());   
					contentValues.put("age", item.getAge());
					contentValues.put("sex", item.getSex());
					contentValues.put("homeAddress", item.getHomeAddress());  //home address
					contentValues.put("experience", item.getExperience());
					contentValues.put("language", item.getLanguage());
					contentValues.put("computer_level", item.getComputerLevel());
					contentValues.put("workTitle", item.getWorkTitle());
					contentValues.put("specific_requirements", item.getContent());
					contentValues.put("expired", item.getExpired());
					contentValues.put("status", "2");
					contentValues.put("remark", item.getRemark());
					database.insert("job_detail", null, contentValues);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)cursor.close();
			if (database != null)database.close();
			if (databaseHelper != null) databaseHelper.close();
		}
	}
	/**
	 * Copies the server job fields onto the given Recipe and always appends it to list, even when
	 * no field is present. The JSON keys map onto the Recipe properties of the same names
	 * (createDate onto updateTime), the index arrays onto jobIndex, companyIndex and contentIndex.
	 * saveJobs, loadLocalJobs, loadJobDetail and parseJobFields use the same mapping against the
	 * job_detail columns, so a change here has to be made in all of them.
	 */
	private static void parseJob(JSONObject jobObject, Recipe recipe, List list) throws JSONException
	{
		if( !jobObject.isNull( "job"))               
			recipe.setJob( jobObject.getString( "job"));   
		if( !jobObject.isNull( "company"))               
			recipe.setCompany( jobObject.getString( "company"));   
		if( !jobObject.isNull( "jobType"))               
			recipe.setJobType( jobObject.getString( "jobType"));  
		if( !jobObject.isNull( "sex"))               
			recipe.setSex( jobObject.getString( "sex"));   
		if( !jobObject.isNull( "jobAddress"))               
			recipe.setJobAddress( jobObject.getString( "jobAddress"));   
		if( !jobObject.isNull( "jobClass"))               
			recipe.setJobClass( jobObject.getString( "jobClass"));   
		if( !jobObject.isNull( "professional"))               
			recipe.setProfessional( jobObject.getString( "professional"));   
		if( !jobObject.isNull( "education"))               
			recipe.setEducation( jobObject.getString( "education"));   
		if( !jobObject.isNull( "peopleNum"))               
			recipe.setPeopleNum( jobObject.getString( "peopleNum"));
		if( !jobObject.isNull( "salary"))               
			recipe.setSalary( jobObject.getString( "salary"));  
		if( !jobObject.isNull( "createDate"))               
			recipe.setUpdateTime( jobObject.getString( "createDate"));    
		if( !jobObject.isNull( "age"))  
			recipe.setAge( jobObject.getString( "age"));  
		if( !jobObject.isNull( "homeAddress"))  
			recipe.setHomeAddress( jobObject.getString( "homeAddress"));  
		if( !jobObject.isNull( "experience"))  
			recipe.setExperience( jobObject.getString( "experience"));
		if( !jobObject.isNull( "language"))  
			recipe.setLanguage( jobObject.getString( "language"));
		if( !jobObject.isNull( "computerLevel"))  
			recipe.setComputerLevel( jobObject.getString( "computerLevel"));
		if( !jobObject.isNull( "industry"))  
			recipe.setIndustry( jobObject.getString( "industry"));
		if( !jobObject.isNull( "industry"))  
			recipe.setIndustry( jobObject.getString( "industry"));
		if( !jobObject.isNull( "content"))  
			recipe.setContent( jobObject.getString( "content"));
		if( !jobObject.isNull( "expired"))  
			recipe.setExpired( jobObject.getString( "expired"));
		if( !jobObject.isNull( "jobId"))
			recipe.setJobId( jobObject.getString( "jobId"));
		if( !jobObject.isNull( "origin"))
			recipe.setOrigin( jobObject.getString( "origin"));
		if( !jobObject.isNull( "url"))
			recipe.setUrl( jobObject.getString( "url"));
		// The index is skipped when it is null or an empty string. jobIndex and companyIndex try
		// the object form first and fall back to the array form, while contentIndex tries the
		// array first. A value that fits neither form throws JSONException from the fallback out
		// of parseJob.
		if(!jobObject.isNull( "jobIndex") && !"".equals(jobObject.get("jobIndex")))
		{
			try
			{ 
				JSONObject indexObject = jobObject.getJSONObject( "jobIndex");
				recipe.setJobIndex( parseIndexObject( indexObject));
			}
			catch (JSONException e)
			{
				JSONArray indexArray = jobObject.getJSONArray( "jobIndex");
				recipe.setJobIndex( parseIndexArray( indexArray));
			}
		}
		if( !jobObject.isNull( "companyIndex") && !"".equals(jobObject.get("companyIndex")))
		{
			try{ 
				JSONObject indexObject = jobObject.getJSONObject( "companyIndex");
				recipe.setCompanyIndex( parseIndexObject( indexObject));
			}
			catch (JSONException e)
			{
				JSONArray indexArray = jobObject.getJSONArray( "companyIndex");
				recipe.setCompanyIndex( parseIndexArray( indexArray));
			}
		}
		if( !jobObject.isNull( "contentIndex") && !"".equals(jobObject.get("contentIndex")))
		{
			try
			{
				JSONArray indexArray = jobObject.getJSONArray( "contentIndex");
				recipe.setContentIndex( parseIndexArray( indexArray));
			}
			catch (JSONException e)
			{ 
				JSONObject indexObject = jobObject.getJSONObject( "contentIndex");
				recipe.setContentIndex( parseIndexObject( indexObject));
			}
		}
		// Added last, after all fields, even when no jobId was present, so callers can receive a
		// Recipe without a jobId.
		list.add( recipe);	
	}
	/**
	 * Only modifyDate, searchId and searchName are read; the bare isNull calls have no effect.
	 * modifyDate is kept in createDate, and saveSearchKeywords writes it as create_date.
	 */
	private static void parseSearchKeyword(JSONObject searchObject, List list,Channel channel) throws JSONException
	{
		searchObject.isNull( "jobCount");
		searchObject.isNull( "mail");
		searchObject.isNull( "member");
		if( !searchObject.isNull( "modifyDate")) 
			channel.setCreateDate( searchObject.getString( "modifyDate"));   
		searchObject.isNull( "orderNum");
		searchObject.isNull( "remindId");
		searchObject.isNull( "remindStatus");
		if( !searchObject.isNull( "searchId")) 
			channel.setKeywordId( searchObject.getInt( "searchId")); 
		if( !searchObject.isNull( "searchName")) 
			channel.setKeyword( searchObject.getString( "searchName")); 
		searchObject.isNull( "status");
		list.add(channel);	
	}
	/**
	 * Turns an array of two-number arrays into an int[n][2], so [[3,5],[10,2]] gives
	 * {{3,5},{10,2}}. Every row is allocated up front, so an empty inner array leaves its row as
	 * {0,0}. Returns null for a null or empty array, or when an entry is not an array of ints.
	 */
	private static int[][] parseIndexArray( JSONArray indexArray)
	{
		int[][] retInts = null;
		try{
			if((indexArray == null) || (indexArray.length() <= 0))	return retInts;
			retInts = new int[indexArray.length()][2];
			for(int i = 0; i < indexArray.length(); ++i)
			{
				JSONArray itemArray = indexArray.getJSONArray(i);
				if((itemArray == null) || (itemArray.length() <= 0)) continue;
				int[] pair = new int[2];
				for(int j = 0; j < itemArray.length(); ++j)
				{
					// pair has two slots, so each inner array is expected to hold at most two
					// numbers.
					pair[j] = itemArray.getInt(j);
				}
				retInts[i] = pair;
			}
		}catch(JSONException e){
			e.printStackTrace();
			retInts = null;
		}
		return retInts;
	}
	/**
	 * Fills one row for each key of the object, and every row is copied from the same "item"
	 * array, so {"item":[4,7]} gives {{4,7}}. An object without "item" throws on the first row;
	 * the exception is printed and the array comes back with every row still {0,0}, whereas
	 * parseIndexArray returns null.
	 */
	private static int[][] parseIndexObject( JSONObject indexObject) {
		int[][] retInts = null;
		if((indexObject == null) || (indexObject.length() <= 0)) return retInts;
		retInts = new int[indexObject.length()][2];
		JSONArray itemArray;
		try {
			for(int i = 0; i < indexObject.length(); ++i){
				itemArray = indexObject.getJSONArray("item");
				if((itemArray == null) || (itemArray.length() <= 0)) continue;
				int[] pair = new int[2];
				for(int j = 0; j < itemArray.length(); ++j){
					pair[j] = itemArray.getInt(j);
				}
				retInts[i] = pair;
			} 
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return retInts;
	}

	/**
	 * Sends every type 1 hot key row with status 1 as {"keyword": key_word}. Returns "" with no
	 * request when none is found or the read fails. The rows keep status 1 here.
	 */
	public static String uploadDeletedKeywords( Context context, String url, String deviceId)
	{
		SQLiteDatabase database = null;
		Cursor cursor = null;
		ArrayList keywords = new ArrayList();
		PantryDatabaseHelper helper = null;
		try{
			helper = new PantryDatabaseHelper(context, "t_job");
			database = helper.getWritableDatabase();
			String selection = " status=? and type=?";
			cursor = database.query(PantryDatabaseHelper.hotKeyTable, new String[]{}, selection, new String[]{"1","1"}, null, null, null);
			while (cursor.moveToNext()) {
				JSONObject keyWordItem = new JSONObject();
				keyWordItem.put("keyword", cursor.getString(cursor.getColumnIndex("key_word")));
				keywords.add(keyWordItem);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) cursor.close();
			if (database != null)database.close();
			if (helper != null)helper.close();
		}
		if(keywords.size()==0) return "";
		String keywordsJson = AppUtils.buildJsonArray("keywords", keywords);
		StringBuilder uriBuilder = new StringBuilder(url);
		uriBuilder.append( "&deviceId=" + deviceId);
		uriBuilder.append( "&keywords=" +urlEncode( keywordsJson));
		AppUtils.httpGet( uriBuilder.toString());
		return AppUtils.getResponseBody();
	}
	/**
	 * Only the first line of area.json is read, so the whole array must sit on one line. Provinces
	 * and cities are flattened into one list: each province has type 1 and is followed by its
	 * cities with type 2. For example [{"provice":"A","citys":["B","C"]}] gives A(1), B(2), C(2).
	 * The keys "provice" and "citys" must match the asset exactly as spelled. Returns null for an
	 * empty file or an empty array.
	 */
	public static List loadRegions( Context context)
	{
		BufferedReader reader = null;
		List <Region> areaList = null;
		try {
			// InputStreamReader without a charset decodes the asset with the platform default
			// charset.
			reader = new BufferedReader(new InputStreamReader(context.getAssets().open("area.json")));
			String jsonData = reader.readLine();
			if(jsonData == null || "".equals(jsonData)) return areaList;
			JSONArray jsonArray = new JSONArray(jsonData);
			if(jsonArray.length() <= 0) return areaList;
			areaList = new ArrayList();
			for(int i = 0; i < jsonArray.length(); ++i){
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				if(jsonObject != null){
					JSONArray cityJsonArray;
					Region region = new Region();
					region.setName(jsonObject.getString( "provice"));
					region.setType(1);
					areaList.add(region);
					cityJsonArray = jsonObject.getJSONArray( "citys");
					// A province with no cities is still listed, with no city entries after it.
					if(cityJsonArray.length() <= 0) continue;
					for(int j = 0; j < cityJsonArray.length(); ++j) { 
						Region city = new Region();
						city.setName(cityJsonArray.getString(j));
						city.setType(2);
						areaList.add(city);
					}
				}
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}finally {
			try {
				reader.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return areaList; 
	}


	/**
	 * Downloads the device's saved searches, stores them as type 1 hot key rows through
	 * saveSearchKeywords and returns them as Channel items. Returns null with no request for a
	 * null or empty deviceId, whereas fetchFavoriteJobs checks for "0". Also returns null for an
	 * empty body or a totalNum that is missing or 0.
	 */
	public static List fetchMySearches( Context context, String url, int page, int row, String deviceId)
	{
		String timeStamp = readSyncTimestamp(context, PantryDatabaseHelper.keyWordStamp);
		List retList = null;
		if( (deviceId == null) || ("".equals(deviceId))) return retList;
		StringBuilder urlBuilder = new StringBuilder(url)
		.append("&deviceId=" + deviceId)
		.append("&timeStamp=" + timeStamp)
		.append("&page=" + page)
		.append("&row=" + row);
		try
		{
			AppUtils.httpGet(urlBuilder.toString());
			String respBody = AppUtils.getResponseBody();
			if((respBody == null) || ("".equals(respBody))) return retList;
			JSONObject jsonObject = new JSONObject(respBody);
			JSONObject resultObject = jsonObject.getJSONObject("results");
			// Unlike fetchFavoriteJobs, the timestamp is stored before the totalNum check, so an
			// answer with totalNum 0 still advances keyWordStamp.
			if(resultObject != null && !resultObject.isNull("timeStamp"))
			{
				long keyWordStamp = resultObject.getLong("timeStamp");
				saveSyncTimestamp(context, PantryDatabaseHelper.keyWordStamp, String.valueOf(keyWordStamp));
			}
			if(resultObject == null || resultObject.isNull("totalNum") ||(!resultObject.isNull("totalNum") && resultObject.getInt("totalNum")==0)) return retList;
			try
			{ 
				JSONArray searchArray = resultObject.getJSONArray("mySearchList");
				if(searchArray!=null)
				{
					retList = new ArrayList();
					for(int i = 0; i < searchArray.length(); ++i){
						JSONObject searchObject = searchArray.getJSONObject(i);
						if(searchObject != null){
							Channel channel = new Channel();
							// parseSearchKeyword adds the channel to retList itself.
							parseSearchKeyword(searchObject, retList,channel);
						}
					} 
				}
			}catch(Exception e1){
				JSONObject searchObject = resultObject.getJSONObject("mySearchList");
				retList = new ArrayList();
				Channel channel = new Channel();
				parseSearchKeyword(searchObject, retList,channel);
			}

		} catch (JSONException e) {

			e.printStackTrace();
		}
		// A null or empty retList makes saveSearchKeywords return without opening the database.
		saveSearchKeywords(context, retList);
		return retList;
	}
	/**
	 * Records a search keyword locally as a type 1 hot key row with status 0 and create_date set
	 * to now, for uploadUnsyncedKeywords to send later. An existing row for the keyword is deleted
	 * and inserted again. A repeated search therefore moves to the top of the newest-first list
	 * and becomes status 0 again, even if it was 1 or 2. Both branches insert the same values.
	 */
	public static void saveHotKeyword(Context context, String keyword){
		SQLiteDatabase database = null;
		Cursor cursor = null;
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		PantryDatabaseHelper helper = null;
		try{
			helper = new PantryDatabaseHelper(context, "t_job");
			database = helper.getWritableDatabase();
			cursor = database.query(PantryDatabaseHelper.hotKeyTable, new String[]{"key_id", "status"}, "key_word=? and type=1", new String[]{keyword}, null, null, null);
			if (cursor.moveToNext()) {
				// Only the first matching row is deleted, by its key_id.
				database.delete( "t_hot_key","key_id=?",new String[]{cursor.getString(cursor.getColumnIndex("key_id"))}); 
				ContentValues contentValues = new ContentValues();
				contentValues.put("key_word", keyword);
				contentValues.put("keyword_id", nowDateTime());
				contentValues.put("create_date", sdf.format(new Date()));
				contentValues.put("status", 0);
				contentValues.put("type", 1);
				// insert returns -1 on failure, so rowId is above 0 only when a row was written.
				long rowId = database.insert("t_hot_key", null, contentValues);
				if(rowId>0){
					Log.e("插入", "插入搜索关键字成功-时间"+sdf.format(new Date()));
				}else {
					Log.e("插入", "插入搜索关键字失败");
				}
			}else{
				ContentValues contentValues = new ContentValues();
				contentValues.put("key_word", keyword);
				contentValues.put("keyword_id", nowDateTime());
				contentValues.put("create_date", sdf.format(new Date()));
				contentValues.put("status", 0);
				contentValues.put("type", 1);
				long rowId = database.insert("t_hot_key", null, contentValues);
				if(rowId>0){
					Log.e("插入", "插入搜索关键字成功-时间"+sdf.format(new Date()));
				}else {
					Log.e("插入", "插入搜索关键字失败");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) cursor.close();
			if (database != null)database.close();
			if (helper != null)helper.close();
		}
	}

	/**
	 * Stores server keywords as type 1 rows with status 2. A known keyword only gets create_date
	 * set to now and status 2. A new keyword takes the server's modifyDate, carried in createDate,
	 * as its create_date.
	 */
	private static void saveSearchKeywords(Context context, List list) {
		Cursor cursor = null;
		SQLiteDatabase database = null;
		if(list == null || list.size() == 0) return;
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		// Opened outside the try, so a failure to open propagates to the caller.
		PantryDatabaseHelper helper = new PantryDatabaseHelper(context, "t_job");
		database = helper.getWritableDatabase();
		try{
			for(int i = 0; i<list.size();i++){
				Channel item = (Channel)list.get(i);
				String sql = "key_word=? and type=1";
				if (cursor != null)cursor.close();
				// The previous cursor is closed first, so only one cursor is open at a time.
				cursor = database.query(PantryDatabaseHelper.hotKeyTable, new String[]{"key_id","status"}, sql, new String[]{item.getKeyword()}, null, null, null);
				if (cursor.moveToNext()) {
					ContentValues contentValues = new ContentValues();
					contentValues.put("create_date", sdf.format(new Date()));
					contentValues.put("status", "2");
					// Updates only the first matching row, found by key_id.
					database.update("t_hot_key", contentValues, "key_id=?", new String[]{cursor.getString(cursor.getColumnIndex("key_id"))});
				}else{
					ContentValues contentValues = new ContentValues();
					contentValues.put("key_word", item.getKeyword());
					contentValues.put("keyword_id", nowDateTime());
					contentValues.put("create_date", item.getCreateDate());
					contentValues.put("status", "2");
					contentValues.put("type", "1");
					database.insert("t_hot_key", null, contentValues);

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)cursor.close();
			if (database != null)database.close();
			if (helper != null) helper.close();
		}
	}
	/**
	 * Uses the same field mapping as parseJob but leaves out the three index arrays, and it adds
	 * nothing when any argument is null. fetchFavoriteJobs uses this method, while searchJobs uses
	 * parseJob.
	 */
	private static void parseJobFields(JSONObject jobObject, Recipe recipe, List list) throws JSONException
	{
		if(jobObject == null || recipe == null || list ==null) return;
		if( !jobObject.isNull( "job"))               
			recipe.setJob( jobObject.getString( "job"));   
		if( !jobObject.isNull( "company"))               
			recipe.setCompany( jobObject.getString( "company"));   
		if( !jobObject.isNull( "jobType"))               
			recipe.setJobType( jobObject.getString( "jobType"));  
		if( !jobObject.isNull( "sex"))               
			recipe.setSex( jobObject.getString( "sex"));   
		if( !jobObject.isNull( "jobAddress"))               
			recipe.setJobAddress( jobObject.getString( "jobAddress"));   
		if( !jobObject.isNull( "jobClass"))               
			recipe.setJobClass( jobObject.getString( "jobClass"));   
		if( !jobObject.isNull( "professional"))               
			recipe.setProfessional( jobObject.getString( "professional"));   
		if( !jobObject.isNull( "education"))               
			recipe.setEducation( jobObject.getString( "education"));   
		if( !jobObject.isNull( "peopleNum"))               
			recipe.setPeopleNum( jobObject.getString( "peopleNum"));
		if( !jobObject.isNull( "salary"))               
			recipe.setSalary( jobObject.getString( "salary"));  
		if( !jobObject.isNull( "createDate"))               
			recipe.setUpdateTime( jobObject.getString( "createDate"));    
		if( !jobObject.isNull( "age"))  
			recipe.setAge( jobObject.getString( "age"));  
		if( !jobObject.isNull( "homeAddress"))  
			recipe.setHomeAddress( jobObject.getString( "homeAddress"));  
		if( !jobObject.isNull( "experience"))  
			recipe.setExperience( jobObject.getString( "experience"));
		if( !jobObject.isNull( "language"))  
			recipe.setLanguage( jobObject.getString( "language"));
		if( !jobObject.isNull( "computerLevel"))  
			recipe.setComputerLevel( jobObject.getString( "computerLevel"));
		if( !jobObject.isNull( "industry"))  
			recipe.setIndustry( jobObject.getString( "industry"));
		if( !jobObject.isNull( "industry"))  
			recipe.setIndustry( jobObject.getString( "industry"));
		if( !jobObject.isNull( "content"))  
			recipe.setContent( jobObject.getString( "content"));
		if( !jobObject.isNull( "expired"))  
			recipe.setExpired( jobObject.getString( "expired"));
		if( !jobObject.isNull( "jobId"))
			recipe.setJobId( jobObject.getString( "jobId"));
		if( !jobObject.isNull( "origin"))
			recipe.setOrigin( jobObject.getString( "origin"));
		if( !jobObject.isNull( "url"))
			recipe.setUrl( jobObject.getString( "url"));
		list.add( recipe);	
	}
	/**
	 * Returns null for an empty id or when no row matches. The jobId is not set on the
	 * result; it equals the jobId argument.
	 */
	public static Recipe loadJobDetail(Context context,String jobId) {
		Cursor cursor = null;
		SQLiteDatabase databaseLite = null;
		Recipe recipe = null;
		PantryDatabaseHelper databaseHelper = null;
		if(jobId == null || "".equals(jobId)) return recipe;
		try{
			databaseHelper = new PantryDatabaseHelper(context, "t_job");
			databaseLite = databaseHelper.getWritableDatabase();
			// Only the first row with the given job_id is read.
			cursor = databaseLite.rawQuery("select * from job_detail where job_id=?", new String[]{jobId});
			if(cursor != null){
				if (cursor.moveToNext()) {
					recipe = new Recipe();
					recipe.setJob(cursor.getString(cursor.getColumnIndex("job")));  
					recipe.setUpdateTime(cursor.getString(cursor.getColumnIndex("updateTime")));  
					recipe.setOrigin(cursor.getString(cursor.getColumnIndex("origin")));  
					recipe.setUrl(cursor.getString(cursor.getColumnIndex("url")));
					recipe.setCompany(cursor.getString(cursor.getColumnIndex("company")));
					recipe.setSalary(cursor.getString(cursor.getColumnIndex("salary")));
					recipe.setJobType(cursor.getString(cursor.getColumnIndex("job_type"))); 
					recipe.setJobClass(cursor.getString(cursor.getColumnIndex("job_class")));  
					recipe.setProfessional(cursor.getString(cursor.getColumnIndex("professional")));
					recipe.setJobAddress(cursor.getString(cursor.getColumnIndex("job_address")));   
					recipe.setIndustry(cursor.getString(cursor.getColumnIndex("industry"))); 
					recipe.setEducation(cursor.getString(cursor.getColumnIndex("education")));  
					recipe.setPeopleNum(cursor.getString(cursor.getColumnIndex("people_num")));   
					recipe.setAge(cursor.getString(cursor.getColumnIndex("age")));
					recipe.setSex(cursor.getString(cursor.getColumnIndex("sex")));
					recipe.setHomeAddress(cursor.getString(cursor.getColumnIndex("homeAddress"))); 
					recipe.setExperience(cursor.getString(cursor.getColumnIndex("experience")));
					recipe.setLanguage(cursor.getString(cursor.getColumnIndex("language")));
					recipe.setComputerLevel(cursor.getString(cursor.getColumnIndex("computer_level")));
					recipe.setWorkTitle(cursor.getString(cursor.getColumnIndex("workTitle")));
					recipe.setContent(cursor.getString(cursor.getColumnIndex("specific_requirements")));
					recipe.setStatus(cursor.getString(cursor.getColumnIndex("status")));
					recipe.setExpired(cursor.getString(cursor.getColumnIndex("expired")));
					recipe.setRemark(cursor.getString(cursor.getColumnIndex("remark")));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)cursor.close();
			if (databaseLite != null) databaseLite.close();
			if (databaseHelper != null) databaseHelper.close();	
		}
		return recipe;
	}
	/**
	 * Sends every job_detail row with status 0 as {"favorite": job_id, "remark": remark} through
	 * CacheFacade with the "job-detail" tag and returns the response body. Returns null, not the
	 * "" used by the delete uploads, when nothing is pending or the read fails. The local rows
	 * keep status 0 here.
	 */
	public static String uploadUnsyncedFavorites( Context context, String url, String deviceId){
		Cursor cursor = null;
		SQLiteDatabase database = null;
		ArrayList favorites = new ArrayList();
		PantryDatabaseHelper databaseHelper = null;
		try{
			databaseHelper = new PantryDatabaseHelper(context, "t_job");
			database = databaseHelper.getWritableDatabase();
			String sql = " status=?";
			cursor = database.query(PantryDatabaseHelper.jobDetailTable, new String[]{}, sql, new String[]{"0"}, null, null, null);
			while (cursor.moveToNext()) {
				JSONObject favoriteItem = new JSONObject();
				String jobId = cursor.getString(cursor.getColumnIndex("job_id"));
				String remark = cursor.getString(cursor.getColumnIndex("remark"));
				favoriteItem.put("favorite", jobId);
				favoriteItem.put("remark", remark);
				favorites.add(favoriteItem);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) cursor.close();
			if (database != null) database.close();
			if (databaseHelper != null) databaseHelper.close();
		}
		if(favorites.size()==0) return null;
		String favoritesJson = AppUtils.buildJsonArray("favorites", favorites);
		StringBuilder uriBuilder = new StringBuilder(url);
		uriBuilder.append("&deviceId=" + deviceId);
		uriBuilder.append("&favorities=" +urlEncode(favoritesJson));
		CacheFacade facade=CacheFacade.getInstance();
		HttpResult result = facade.fetch(uriBuilder.toString(), "job-detail", context);
		return result.getBody();
	}

	/**
	 * Reads only the first micro_card row and reports the first of nick_name, mail, telephone, job
	 * and company, checked in that order, whose value is null or empty. The map then holds that
	 * single key with its null or empty value. A row with all five filled, no row at all, or a
	 * failed read gives an empty map.
	 */
	public static Map loadMicroCard(Context context) {
		Cursor cursor = null;
		SQLiteDatabase database = null;
		Map<String ,String> map = new HashMap<String ,String>();
		PantryDatabaseHelper databaseHelper = null;
		try{
			databaseHelper = new PantryDatabaseHelper(context, "t_job");
			database = databaseHelper.getReadableDatabase();
			cursor = database.rawQuery("select * from micro_card",null);
			if (cursor.moveToNext()) {
				String nickName =cursor.getString(cursor.getColumnIndex("nick_name"));
				String mail =cursor.getString(cursor.getColumnIndex("mail"));
				String telephone =cursor.getString(cursor.getColumnIndex("telephone"));
				String job =cursor.getString(cursor.getColumnIndex("job"));
				String company =cursor.getString(cursor.getColumnIndex("company"));
				if(nickName != null && !"".equals(nickName)){
					if(mail != null && !"".equals(mail)){
						if(telephone != null && !"".equals(telephone)){
							if(job != null && !"".equals(job)){
								if(company != null && !"".equals(company)){
								}else {
									map.put("company", company);
								}
							}else {
								map.put("job", job);
							}
						}else {
							map.put("telephone", telephone);
						}
					}else {
						map.put("mail", mail);
					}

				}else {
					map.put("nick_name", nickName);
				}
			}
		}  catch (Exception e) {
			e.printStackTrace();
		}  finally {
			if (cursor != null)cursor.close();
			if (database != null)database.close();
			if (databaseHelper != null) databaseHelper.close();
		}
		return map;
	}
	/**
	 * Reads the named column from the first row of the timestamp table. Returns "" when the table
	 * has no row, and also when anything throws, such as a column name the table lacks.
	 */
	private static String readSyncTimestamp(Context context, String column)
	{
		Cursor cursor = null;
		SQLiteDatabase database = null;
		PantryDatabaseHelper databaseHelper = null;
		try
		{
			databaseHelper = new PantryDatabaseHelper(context, "t_job");
			database = databaseHelper.getReadableDatabase();
			cursor = database.query(PantryDatabaseHelper.timeStampTable, new String[]{ }, null, null, null, null, null);
			String retStr = "";
			if(cursor.moveToNext()) 
				retStr =cursor.getString(cursor.getColumnIndex(column));
			// The value is taken before the finally block closes the cursor, so the returned
			// string does not depend on the cursor.
			return retStr;
		}
		catch (Exception e){ 
			return "";
		}
		finally
		{
			if (cursor != null)cursor.close();
			if (database != null)database.close();
			if (databaseHelper != null)databaseHelper.close();
		}
	}
	/**
	 * Sends every type 1 hot key row with status 0, each with the first micro_card mail and the
	 * same status rule as submitKeyword, through CacheFacade with the "search-list" tag, and
	 * returns the body. Returns null when nothing is pending. The rows are not marked as sent
	 * here.
	 */
	public static String uploadUnsyncedKeywords(Context context, String url,String deviceId)
	{
		SQLiteDatabase database = null;
		List keywords = new ArrayList();
		Cursor cursor = null;	
		Cursor cardCursor = null;	
		PantryDatabaseHelper databaseHelper = null;
		try{
			databaseHelper = new PantryDatabaseHelper(context, "t_job");
			database = databaseHelper.getWritableDatabase();
			cardCursor = database.query(PantryDatabaseHelper.microCardTable, null, null, null, null, null, null);
			String mail ="";
			if (cardCursor.moveToNext()) {    
				mail =cardCursor.getString(cardCursor.getColumnIndex("mail"));
			}
			String sql = " status=? and type=?";
			cursor = database.query(PantryDatabaseHelper.hotKeyTable, new String[]{}, sql, new String[]{"0","1"}, null, null, null);
			while (cursor.moveToNext()) {
				JSONObject keywordItem = new JSONObject();
				keywordItem.put("keyword", cursor.getString(cursor.getColumnIndex("key_word")));
				keywordItem.put("attribute", "jobType:");
				// Each row's create_date is sent as its updateTime.
				keywordItem.put("updateTime", cursor.getString(cursor.getColumnIndex("create_date")));
				keywordItem.put("mail",mail);
				if(mail != null && !"".equals(mail)){
					keywordItem.put("status","2");
				}else {
					keywordItem.put("status","1");
				}
				keywordItem.put("member", "");
				keywords.add(keywordItem);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(cardCursor != null) cardCursor.close();
			if (cursor != null) cursor.close();
			if (database != null) database.close();
			if (databaseHelper != null) databaseHelper.close();
		}
		if(keywords.size()==0) return null;
		String keywordsJson = AppUtils.buildJsonArray("keywords", keywords);
		StringBuilder uriBuilder = new StringBuilder(url);
		uriBuilder.append("&deviceId=" + deviceId);
		uriBuilder.append("&keywords=" +urlEncode(keywordsJson));
		CacheFacade facade=CacheFacade.getInstance();
		HttpResult result = facade.fetch(uriBuilder.toString(), "search-list", context);
		return result.getBody();
	}
	/**
	 * Writes the timestamp into one column of every row in the timestamp table, since the update
	 * has no where clause; when the table has no row, nothing is stored. Any exception is
	 * swallowed, so callers cannot tell whether the value was saved.
	 */
	private static void saveSyncTimestamp(Context context,String column, String timestamp){
		SQLiteDatabase database = null;
		PantryDatabaseHelper databaseHelper = null;
		try{
			databaseHelper = new PantryDatabaseHelper(context, "t_job");
			database = databaseHelper.getWritableDatabase();
			ContentValues contentValues = new ContentValues();
			// A null or empty column name leaves the values empty; the update then throws and the
			// exception is swallowed, so nothing is stored.
			if(column != null && !"".equals(column)){
				contentValues.put(column, timestamp);
			}
			database.update(PantryDatabaseHelper.timeStampTable, contentValues, null, null);
		}
		catch (Exception e){ 
			// failures are silently ignored
		}
		finally{
			if (databaseHelper != null) databaseHelper.close();
			if (database != null)database.close();
		}
	}
}
