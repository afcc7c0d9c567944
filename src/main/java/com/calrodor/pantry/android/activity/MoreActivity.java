/*
 * "More" tab page: it marks its own bottom-navigation entry as selected and not clickable. It
 * offers an update dialog when the launching intent carries a newer version code than the
 * installed one, and routes clicks on its six menu rows to one shared MoreClickListener. The exit
 * broadcast receiver is registered in onCreate and unregistered in onDestroy. Page start and page
 * end are reported to the statistics manager on resume and on pause.
 */
package com.calrodor.pantry.android.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrodor.pantry.android.util.AppUtils;

public class MoreActivity extends BaseActivity {
	
	private RelativeLayout microCardLayout;
	private RelativeLayout helpLayout;
	private RelativeLayout aboutLayout;
	private RelativeLayout checkUpdateLayout;
	private RelativeLayout backLayout;
	private RelativeLayout quitLayout;
	
	ProgressDialog progressDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    // A failure anywhere in setup is logged at info level and the remaining steps are skipped.
	    try{
	    	// 接收退出广播
	    	super.registerExitReceiver();
	    	
	    	setContentView(R.layout.more_layout);
	    	com.norvavel.statistic.StatisticManager.getInstance(this).initIfNeeded();
	    	// title
	    	TextView titleTv = (TextView)findViewById(R.id.pantry_title_tv);
	    	titleTv.setText(R.string.more);
	    	// 隐藏views
	    	this.hideViews(R.id.pantry_title_left_btn,R.id.pantry_title_right_btn);
	    	
	    	TextView divider04 = (TextView)findViewById(R.id.sel_spiltline_tv04);
	    	divider04.setBackgroundResource(R.drawable.nav_xian2);
	    	// 设置选中状态
			TextView navBottom = (TextView)findViewById(R.id.base_more_tv);
			navBottom.setBackgroundResource(R.drawable.nav_bot7);
			// 设置不可用
	        findViewById(R.id.base_more_btn).setClickable(false);
	        
			Intent intent = getIntent();
			// A missing extra yields -1. With an installed code of 5 and an extra of 7 the dialog
			// is shown, while an equal or lower extra shows nothing.
			int versionCode = intent.getIntExtra("versionCode", -1);
			int apkVersionCode = AppUtils.getVersionCode(this);
			if(apkVersionCode<versionCode){
				// 检查更新
				AppUtils.showUpdateDialog(MoreActivity.this,versionCode, intent.getStringExtra("version"), intent.getStringExtra("updateUrl"));
			}
			
			// register event
			this.microCardLayout = (RelativeLayout)this.findViewById(R.id.more_micoro_card_lay);
			this.checkUpdateLayout = (RelativeLayout)this.findViewById(R.id.more_check_update_lay);
			this.helpLayout = (RelativeLayout)this.findViewById(R.id.more_help_lay);
			this.backLayout = (RelativeLayout)this.findViewById(R.id.more_back_lay);
			this.aboutLayout = (RelativeLayout)this.findViewById(R.id.more_about_lay);
			this.quitLayout = (RelativeLayout)this.findViewById(R.id.more_quit_lay);
			
			// One instance handles the clicks from all six rows.
			MoreClickListener listener = new MoreClickListener(MoreActivity.this);
			this.microCardLayout.setOnClickListener(listener);
			this.checkUpdateLayout.setOnClickListener(listener);
			this.helpLayout.setOnClickListener(listener);
			this.backLayout.setOnClickListener(listener);
			this.aboutLayout.setOnClickListener(listener);
			this.quitLayout.setOnClickListener(listener);
	    	
	    }catch(Exception e){
	    	Log.i("MoreActivity", Log.getStackTraceString(e));
	    }
	    
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 取消接收退出广播
		super.unregisterExitReceiver();
	}
	@Override
	protected void onPause() {
		super.onPause();
		com.norvavel.statistic.StatisticManager.getInstance(this).onPageEnd(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		com.norvavel.statistic.StatisticManager.getInstance(getApplicationContext()).onPageStart(this, getString(R.string.chanel_name_other), this.getClass().getSimpleName(),null,getString(R.string.more));
	}

}
