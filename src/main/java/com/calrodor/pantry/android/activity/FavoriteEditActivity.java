/*
 * Edit mode for the favorites list. It reloads every favorite from JobRepository, shows them
 * through a FavoriteEditAdapter and binds to PantryService for the life of the screen. Before a
 * row is deleted, it asks for confirmation, and DeleteFavoriteDialogListener does the deletion.
 * Leaving by the right title button, the back key or any pause ends this screen. The back key
 * opens a new FavoriteActivity, whose onCreate reads the favorites from storage again.
 */
package com.calrodor.pantry.android.activity;

import android.app.AlertDialog;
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

public class FavoriteEditActivity extends BaseActivity
{

	PantryService pantryService = null;
	ListView listView = null;
	FavoriteEditAdapter adapter = null;
	List favorites;
	/**
	 * Created with the field, so it exists before bindService in onCreate and is the same object
	 * passed to unbindService in onDestroy.
	 */
	private ServiceConnection serviceConnection = new FavoriteEditServiceConnection(this);
	FavoriteEditViewHolder selectedHolder;

	// 搜藏数据仓库
	JobRepository favoriteStore;

	/*
	 * 弹出删除确认对话框
	 */
	static String showDeleteDialog(FavoriteEditActivity activity, int position, String jobId)
	{
		// Only the confirm listener deletes, using the given position and job id. Cancel just closes
		// the dialog. The return value is always "".
		new AlertDialog.Builder(activity).setTitle("温馨提示").setMessage("确定要删除吗?").setPositiveButton("确定", new DeleteFavoriteDialogListener(activity, position, jobId)).setNegativeButton("取消", null).create().show();
		return "";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		try
		{
			setContentView(R.layout.favorite_edit_layout);
			com.norvavel.statistic.StatisticManager.getInstance(this).initIfNeeded();

			// 初始化我的搜藏数据仓库
			favoriteStore = new JobRepository();

			// 设置标题
			TextView titleTv = (TextView) findViewById(R.id.pantry_title_tv);
			titleTv.setText(R.string.favorite);
			// 隐藏标题栏Left按钮
			hideViews(new int[] { R.id.pantry_title_left_btn });
			// 绑定返回
			Button backButton = (Button) findViewById(R.id.pantry_title_right_btn);
			backButton.setText(R.string.key_word_editfinish_btn);
			backButton.setOnClickListener(new FavoriteEditToFavoriteClickListener(this));

			listView = (ListView) findViewById(R.id.favorite_edit_lv);
			listView.setDivider(null);

			// 读取我的搜藏数据
			favorites = favoriteStore.loadLocalJobs(this);

			adapter = new FavoriteEditAdapter(this, this);

			listView.setAdapter(adapter);

			// BIND_AUTO_CREATE creates the service if it is not running. The binding lasts until
			// onDestroy.
			bindService(new Intent(this, PantryService.class), serviceConnection, BIND_AUTO_CREATE);

		}
		catch (Exception e)
		{
			Log.i("FavoriteEditActivity", Log.getStackTraceString(e));
		}

	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		if (serviceConnection != null)
		{
			unbindService(serviceConnection);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			// 执行后退回搜藏页面
			Intent intent = new Intent();
			intent.setClass(this, FavoriteActivity.class);
			startActivity(intent);
			finish();
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		com.norvavel.statistic.StatisticManager.getInstance(getApplicationContext()).onPageEnd(this);
		// Because it finishes on every pause, this screen never stays in the back stack once
		// another screen or the home screen covers it. onDestroy then releases the service
		// binding.
		finish();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// 页面开始
		com.norvavel.statistic.StatisticManager.getInstance(this).onPageStart(this, getString(R.string.chanel_name_favorite), getClass().getSimpleName(), null, getString(R.string.favorite));

	}

}
