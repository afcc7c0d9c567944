/*
 * Shows the saved search keywords in an editable list and lets the user delete them through a
 * confirmation dialog. onCreate loads the keywords once into the keyWords field and passes the
 * activity itself to the adapter, the scroll listener and the done-button listener. It also binds
 * PantryService for the page's lifetime, and onDestroy unbinds it. The package-private fields are
 * the state those helper classes share with the activity. Back starts KeyWordActivity, and onPause
 * finishes the page, so it never stays on the back stack.
 */
package com.calrodor.pantry.android.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.calrodor.pantry.android.dao.JobRepository;
import com.calrodor.pantry.android.service.PantryService;

import java.util.List;

/**
 * 搜索关键字编辑页面
 */
public class KeyWordEditActivity extends BaseActivity {
	
	/**
	 * Created in onCreate and used there as the source of the keyWords list.
	 */
	JobRepository keyWordManager;
	
	PantryService pantryService = null;
	
	ListView keyWordListView = null;
	KeyWordEditAdapter keyWordAdapter = null;
	KeyWordViewHolder selectedHolder;
	List keyWords;
	
	/**
	 * 弹出删除关键字的确认对话框
	 */
	static String showDeleteConfirmDialog(KeyWordEditActivity activity, int position, String keyWord) {
		// Static so list rows can call it with the activity; the deletion happens only in
		// KeyWordDeleteListener when the positive button is pressed, and the negative button just
		// dismisses the dialog.
		new AlertDialog.Builder(activity).setTitle("温馨提示")
				.setMessage("要删除'" + keyWord + "'吗?")
				.setPositiveButton("确定", new KeyWordDeleteListener(activity, position, keyWord))
				.setNegativeButton("取消", null)
				.create().show();
		return "";
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    // A failure anywhere in setup is logged at info level and the remaining steps are skipped,
	    // which leaves the page partly built.
	    try{
	    	setContentView(R.layout.key_word_edit_layout);
	    	com.norvavel.statistic.StatisticManager.getInstance(this).initIfNeeded();
	    	// 初始化职位管理类
	    	keyWordManager = new JobRepository();
	    	
	    	// title
	    	TextView titleTv = (TextView)findViewById(R.id.pantry_title_tv);
	    	titleTv.setText(R.string.key_word);
	    	hideViews(new int[]{
	    			R.id.pantry_title_left_btn
	    	});
	    	// done
	    	Button keyWordEditBtn = (Button)findViewById(R.id.pantry_title_right_btn);
	    	keyWordEditBtn.setText(R.string.key_word_editfinish_btn);
	    	keyWordEditBtn.setOnClickListener(new KeyWordEditDoneClickListener(KeyWordEditActivity.this));
	    	
	    	this.keyWordListView = (ListView)findViewById(R.id.keyword_edit_lv);
	    	this.keyWordListView.setDivider(null);
	    	// Loaded before the adapter is created, so the adapter can read the list from the
	    	// activity it is given.
	    	this.keyWords = this.keyWordManager.loadSearchKeywords(this,"1");
	    	this.keyWordAdapter = new KeyWordEditAdapter(this, KeyWordEditActivity.this);
	    	this.keyWordListView.setAdapter(this.keyWordAdapter);
	    	this.keyWordListView.setOnScrollListener(new KeyWordEditScrollListener(KeyWordEditActivity.this));
	    	
	    	// Bind service
			bindService(new Intent(KeyWordEditActivity.this, PantryService.class), this.serviceConnection, Context.BIND_AUTO_CREATE);
	    	
	    }catch(Exception e){
	    	Log.i("KeyWordEditActivity", Log.getStackTraceString(e));
	    }
	}
	
	
	/**
	 * Instance field initializers run during construction, so this connection already exists when
	 * onCreate binds the service.
	 */
	private ServiceConnection serviceConnection = new KeyWordEditServiceConnection(this);
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(this.serviceConnection!=null){
    		// unbind Service
			unbindService(this.serviceConnection);
    	}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK){
			Intent intent = new Intent();
			intent.setClass(KeyWordEditActivity.this, KeyWordActivity.class);
			// 启动Activity
			startActivity(intent);
			finish();
		}
		// The back key still reaches the base class after finish() has been requested.
		return super.onKeyDown(keyCode, event);
	}

	
	@Override
	protected void onPause() {
		super.onPause();
		com.norvavel.statistic.StatisticManager.getInstance(this).onPageEnd(this);
		// Because every pause finishes the activity, leaving the page by any route discards it
		// instead of keeping it on the back stack.
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		com.norvavel.statistic.StatisticManager.getInstance(getApplicationContext()).onPageStart(this, getString(R.string.chanel_name_search), this.getClass().getSimpleName(),null,getString(R.string.key_word));
	}
	

}
