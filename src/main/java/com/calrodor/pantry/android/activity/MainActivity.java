/*
 * Splash screen: it fixes portrait orientation, sizes the welcome image by screen height, shows an
 * animated loading indicator and starts the location client with this activity registered as its
 * listener. When a location arrives, a() resolves the current city, saves it locally, reports it
 * to the server with the device id, calls setRegion and broadcasts "changeLocation". On each
 * resume it either offers the wireless settings when no connection is detected or starts
 * UpdateCheckTask. enterApp picks the next page from a first-boot flag kept in shared preferences
 * and then finishes the splash.
 */
package com.calrodor.pantry.android.activity;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ant.liao.GifView;
import com.calrodor.pantry.android.dao.CardDao;
import com.calrodor.pantry.android.model.NetState;
import com.calrodor.pantry.android.model.Store;
import com.calrodor.pantry.android.util.AppUtils;
import com.calrodor.pantry.android.util.PantryDatabaseHelper;

import java.net.URLEncoder;

public class MainActivity extends BaseActivity implements com.baidu.location.c{
	private final String tag = "MainActivity";
	// 百度定位SDK
	private com.baidu.location.e locationClient;
	/**
	 * 进入应用
	 */
	public final void enterApp() {
		
		try{
			// 检测是否第一次启动
			SharedPreferences firstPreferences = getSharedPreferences("FirstPreferences", Context.MODE_PRIVATE);
			// A missing flag reads as true, so a fresh install counts as a first boot.
			boolean isFirstBoot = firstPreferences.getBoolean("FirstBoot", true);
			
			// 引导页显示判定
			Intent guideIntent = new Intent();
			if(!isFirstBoot){
				guideIntent.setClass(MainActivity.this, HomeActivity.class);
			}else{
				guideIntent.setClass(MainActivity.this, GuideActivity.class);
				// 设置已经启动
		        SharedPreferences.Editor editor = firstPreferences.edit();
		        // The flag is cleared before the guide starts, so the guide is shown only once
		        // even if the user leaves it early; commit() writes synchronously.
		        editor.putBoolean("FirstBoot", false);
		        editor.commit();
			}
			// 启动Activity
			startActivity(guideIntent);
			
			// Finishing removes the splash, so Back from the next page does not return to it.
			finish();
		}catch(Exception ex){
			ex.printStackTrace();
		}
		
	}	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// 启动百度位置服务
		this.locationClient = new com.baidu.location.e(this);
		locationClient.a(createLocationClient());
		locationClient.c();
		locationClient.b(this);
		
		DisplayMetrics mDisplayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
		setContentView(R.layout.main_lay);
		TextView welcomeView = (TextView)findViewById(R.id.main_lay_huanying);
		// 按屏幕高度调整欢迎图的大小
		if (mDisplayMetrics.heightPixels <= 320){
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(200,256);
			layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			welcomeView.setLayoutParams(layoutParams);
		}else if (mDisplayMetrics.heightPixels > 320 && mDisplayMetrics.heightPixels <= 480){
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(270,386);
			layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			welcomeView.setLayoutParams(layoutParams);
		}else if (mDisplayMetrics.heightPixels > 480 && mDisplayMetrics.heightPixels <= 854){
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(430,596);
			layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			welcomeView.setLayoutParams(layoutParams);
		}else if (mDisplayMetrics.heightPixels > 854 && mDisplayMetrics.heightPixels <= 960){
			welcomeView.setBackgroundResource(R.drawable.about_big);
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(620,968);
			layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			welcomeView.setLayoutParams(layoutParams);
		}else {
			welcomeView.setBackgroundResource(R.drawable.about_big);
		}
		//loading动画
		loadingLayout = (RelativeLayout)findViewById(R.id.main_loding_lay);
		ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		GifView gifView = new GifView(this);
		gifView.setLayoutParams(param);
		gifView.a();  
		// On screens up to 480 pixels high the loading animation is shrunk to 20×20 pixels.
		if(mDisplayMetrics.heightPixels<=480){
			gifView.getLayoutParams().height = 20;
			gifView.getLayoutParams().width = 20;
		}
		loadingLayout.addView(gifView);
		
	}
	/**
	 * 位置改变
	 */
	@Override
	public final void a(com.baidu.location.a location) {
		
		// The stored card is read first so that its device id and saved city are available in each
		// branch; any exception ends the method silently, and the broadcast is then not sent.
		try{
			// 获取微名片信息
			CardDao cardDao = new CardDao();
			Store card = cardDao.readCard(this);
			
			if(null!=location){
				// A non-empty city from the location is taken as current. Otherwise the stored
				// card's city is used, falling back to "全国" when that is empty too.
				String city = location.b.b;
				// 首次定位取城市为当前城市
				if(null!=city && !"".equals(city)){
					setRegion(city);
					
					// 保存用户的地理位置
					String deviceId = card.getDeviceId();
					try
					  {
						// The device id and the city are URL-encoded, so a non-ASCII city name goes
						// out percent-escaped.
						StringBuffer url = new StringBuffer(AppUtils.getConfig("SaveDeviceRegion"));
						url.append("&email=").append(URLEncoder.encode(deviceId));
						url.append("&region=").append(URLEncoder.encode(city));
						url.append("&_type=json");
						
						// The response body is not read; only the network state after the call is
						// logged.
						AppUtils.httpGet(url.toString());
						
                        Log.i("++++++++++1++++++++++", AppUtils.getNetState()+"");
						if(AppUtils.getNetState()==NetState.NET_STATE_OK.getCode()){
							 Log.i("+++++++++2+++++++++++", AppUtils.getNetState()+"");
						}else {
							Log.i("++++++++++3++++++++++", "no");
						}
					  } catch (Exception e2){
                          e2.printStackTrace();
					  }
					PantryDatabaseHelper db = null;
					SQLiteDatabase database = null;
					try {
						// 打开数据库
						db = new PantryDatabaseHelper(this, "t_job");
						database = db.getWritableDatabase();
						ContentValues cv = new ContentValues();
						cv.put("city", city);
						// A null where clause writes the city into every row of micro_card.
						database.update("micro_card", cv, null, null);
					} catch (Exception e) {
						e.printStackTrace();
					}finally {
						// The database is closed before its helper, in the finally block, whether
						// or not the update succeeded.
						if (database != null) {
							database.close();
						}
						if (db != null) {
							db.close();
						}
					}
					// 清除定位
					if(this.locationClient!=null && this.locationClient.b()){
						this.locationClient.c(this);
						this.locationClient.d();
					}
				}else{
					city = card.getCity();
					setRegion(null==city || "".equals(city)?"全国":city);
				}
			}else{
				String city = card.getCity();
				setRegion(null==city || "".equals(city)?"全国":city);
			}
			// The broadcast goes out from every branch that completes, including when no location
			// was delivered.
			Intent intent = new Intent();
			intent.setAction("changeLocation");
	
			sendBroadcast(intent);
		}catch(Exception ex){
		}
	}
	
	/***********************************************************************************************
	 *	应用退出处理...
	 **********************************************************************************************/
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(this.locationClient!=null && this.locationClient.b()){
			this.locationClient.c(this);
			this.locationClient.d();
			// The field is cleared after teardown, so the null checks in a() skip the client
			// later.
			this.locationClient = null;
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// This runs on every resume, so returning from the settings screen checks the connection
		// again before the update check can start.
		if(!AppUtils.detectCmwapProxy(this)){
			// 网络查询失败后提示用户
	        AlertDialog wirelessSettingDialog = new AlertDialog.Builder(this).setTitle("提示")
			.setMessage("无法连接网络,是否需要配置?")
			.setPositiveButton("确定", new WirelessSettingsListener(MainActivity.this))
			.setNegativeButton("取消", new MainDialogListener(MainActivity.this))
			.create();
			wirelessSettingDialog.show();
		}else{
			// 检查更新
			new UpdateCheckTask(this).execute();
        }
	}

	private RelativeLayout loadingLayout;
}
