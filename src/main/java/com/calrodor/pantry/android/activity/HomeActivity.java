/*
 * Home screen activity. onCreate measures the display, wires the title bar, search box and bottom
 * navigation, and shows a screen-height-dependent number of keywords as clickable text views. It
 * also registers a "changeLocation" receiver and starts PantryService and the push service. Each
 * time the screen becomes visible, onStart reloads the recent-search area and the region label,
 * and onResume runs HomeLoadTask and restarts page statistics. The search button cleans the input,
 * drops sensitive words, logs an event, saves the keyword and opens SearchResultActivity.
 */
package com.calrodor.pantry.android.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calrodor.pantry.android.R;
import com.calrodor.pantry.android.dao.JobRepository;
import com.calrodor.pantry.android.model.Channel;
import com.calrodor.pantry.android.service.PantryService;
import com.calrodor.pantry.android.util.AppUtils;
import com.calrodor.pantry.android.util.AutoWarpView;
import com.calrodor.pantry.android.util.MaxLengthWatcher;
import com.calrodor.pantry.android.util.SensitiveWordFilter;
import com.norvavel.pushmsg.pull.TomPushMsgService;
import com.norvavel.statistic.StatisticManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页activity
 */
public class HomeActivity extends BaseActivity {
	/** 输入框 */
	private EditText searchEditText;

	private AutoWarpView mySearchView;

	private LinearLayout mySearchLay;

	private AutoWarpView keywordView;

	private List recentKeywords;

	/** 右上角按钮 */
	Button rightButton;

	// 我的搜索tv
	private TextView mySearchTv;
	// 更多查询tv
	private TextView moreTv;
	// 关键词查询的个数
	private int itemCount;
	// 屏幕的高度
	private int screenHeight;
	// 屏幕宽度
	private int screenWidth;
	/**
	 * Created with the activity. It is registered in onCreate and unregistered in onDestroy, so
	 * those two calls must stay paired.
	 */
	private BroadcastReceiver locationReceiver = new LocationChangeReceiver(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.registerExitReceiver();
		// The pixel size is read before anything is shown because screenHeight and screenWidth
		// decide itemCount here and the text width in addKeywordViews.
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// 获取屏幕的高宽
		screenHeight = metrics.heightPixels;
		screenWidth = metrics.widthPixels;
		setContentView(R.layout.home_layout);
		StatisticManager.getInstance(this).initIfNeeded();
		rightButton = (Button) findViewById(R.id.pantry_title_right_btn);
		StatisticManager.getInstance(getApplicationContext()).onPageStart(
				this, getString(R.string.chanel_name_main), getClass()
						.getSimpleName(), null, getString(R.string.app_name));
		TextView title = (TextView) findViewById(R.id.pantry_title_tv);
		title.setText(R.string.app_name);
		// 隐藏左上角按钮
		hideViews(new int[] { R.id.pantry_title_left_btn });
		// 输入框
		searchEditText = (EditText) findViewById(R.id.home_search_job_et);
		// 限制输入框输入长度
		searchEditText.addTextChangedListener(new MaxLengthWatcher(
				searchEditText));
		// 分隔条
		TextView splitLine = (TextView) findViewById(R.id.sel_spiltline_tv01);
		splitLine.setBackgroundResource(R.drawable.nav_xian2);
		// 首页文字
		TextView homeTv = (TextView) findViewById(R.id.base_home_tv);
		homeTv.setBackgroundResource(R.drawable.nav_bot11);
		// 首页按钮
		View home = findViewById(R.id.base_home_btn);
		home.setClickable(false);
		// 选择城市
		rightButton.setOnClickListener(new SelectCityClickListener(this));
		// 最近搜索
		mySearchView = (AutoWarpView) findViewById(R.id.my_search_view);
		mySearchTv = (TextView) findViewById(R.id.my_search_tv);
		mySearchLay = (LinearLayout) findViewById(R.id.my_search_lay);
		// 更多查询
		moreTv = (TextView) findViewById(R.id.more_tv);
		moreTv.setOnClickListener(new KeyWordClickListener(this));
		// 关键词查询
		keywordView = (AutoWarpView) findViewById(R.id.key_word_view);
		// 加载关键字
		List list = JobRepository.loadSearchKeywords(this, "0");
		List newList = new ArrayList();
		// 初始化要显示的关键词搜索个数
		if (screenHeight > 960) {
			itemCount = 13;
		} else if (screenWidth == 640 && screenHeight == 960) {
			itemCount = 12;
		} else if (screenWidth == 540 && screenHeight == 960) {
			itemCount = 13;
		} else if (screenHeight >= 800 && screenHeight < 960) {
			itemCount = 10;
		} else if (screenHeight > 480 && screenHeight < 800) {
			itemCount = 8;
		} else if (screenHeight == 480) {
			itemCount = 7;
		} else if (screenHeight < 480) {
			itemCount = 4;
		}
		// Only the first itemCount keywords are kept; a shorter list is used as it is.
		if (list.size() > itemCount) {
			for (int i = 0; i < itemCount; i++) {
				newList.add(list.get(i));
			}
		} else {
			newList = list;
		}
		// recentKeywords is first set in refreshSearchViews, which runs from onStart after
		// onCreate, so on first creation this logs false.
		Log.i("Item", "isnull:" + (recentKeywords != null));
		this.addKeywordViews(newList, keywordView);
		searchEditText.setOnFocusChangeListener(new SearchFocusListener(this));
		// Any exception from registering the receiver is swallowed, so creation continues without
		// it.
		try {
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("changeLocation");
			registerReceiver(locationReceiver, intentFilter);
		} catch (Exception e) {
		}
		// Both services are started on every creation of this activity.
		Intent intent = new Intent(this, PantryService.class);
		startService(intent);
		// 推送服务与PantryService一同启动(退出时一同停止)
		startService(new Intent(this, TomPushMsgService.class));
	}

	/*
	 * 添加关键词
	 */
	private void addKeywordViews(List list, AutoWarpView awv) {
		// The list is cast unchecked to Channel. A null list or a non-Channel element throws
		// inside the try, is only logged, and stops adding the rest, while views already added
		// stay.
		try {
			for (Channel c : (List<Channel>) list) {
				TextView tv = new TextView(this);
				tv.setMaxLines(1);
				// Screens shorter than 480 pixels cap each keyword at 5 ems instead of 6.
				if (screenHeight < 480) {
					tv.setMaxEms(5);
				} else {
					tv.setMaxEms(6);
				}
				tv.setGravity(Gravity.LEFT);
				tv.setTextSize(21);
				tv.setTextColor(0xff2c51dc);
				// Spaces on both sides pad the keyword inside the wrapping view.
				tv.setText(" " + c.getKeyword() + " ");
				tv.setOnClickListener(new HotKeyClickListener(this));
				awv.addView(tv);
			}
		} catch (Exception e) {
			Log.i("HomeActivity", Log.getStackTraceString(e));
		}
	}

	/**
	 * 刷新最近搜索的显示
	 */
	final void refreshSearchViews() {
		// Reloaded on every call so that keywords saved since the last display appear.
		recentKeywords = JobRepository.loadSearchKeywords(this, "1");
		List newList = new ArrayList();
		if (recentKeywords != null && recentKeywords.size() != 0) {
			mySearchLay.setVisibility(View.VISIBLE);
			mySearchTv.setVisibility(View.VISIBLE);
			mySearchView.setVisibility(View.VISIBLE);
			moreTv.setVisibility(View.VISIBLE);
			// Below 480 pixels up to itemCount entries are shown; otherwise at most itemCount - 1.
			// For example, with itemCount 10, both 12 and 10 recent keywords show 9, while 7
			// recent keywords show all 7.
			if (screenHeight < 480) {
				if (recentKeywords.size() >= itemCount) {
					for (int i = 0; i < itemCount; i++) {
						newList.add(recentKeywords.get(i));
					}
				} else {
					newList = recentKeywords;
				}
			} else {
				if (recentKeywords.size() >= itemCount) {
					for (int i = 0; i < (itemCount - 1); i++) {
						newList.add(recentKeywords.get(i));
					}
				} else {
					newList = recentKeywords;
				}
			}
		} else {
			mySearchTv.setVisibility(View.GONE);
			mySearchView.setVisibility(View.GONE);
			moreTv.setVisibility(View.GONE);
			mySearchLay.setVisibility(View.GONE);
		}
		// Old views are removed first so repeated onStart calls don't stack duplicates. With no
		// recent keywords, newList stays empty and the view is just cleared.
		mySearchView.removeAllViews();
		addKeywordViews(newList, mySearchView);
	}

	/**
	 * 搜索按钮点击事件
	 * 
	 * @param view
	 */
	public void homeSearchJobBtnClick(View view) {
		/* 隐藏键盘 */
		((InputMethodManager) view.getContext().getSystemService(
				Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view
				.getApplicationWindowToken(),
				InputMethodManager.RESULT_UNCHANGED_SHOWN);
		// 搜索词
		String keyword = this.searchEditText.getText().toString().replaceAll(
				getString(R.string.replace_reg), "").trim();

		// 如果输入框的值为空或者是空格，就toast:请输入搜索条件
		if (keyword.equals("")) {
			((InputMethodManager) searchEditText.getContext().getSystemService(
					Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
					searchEditText.getApplicationWindowToken(),
					InputMethodManager.RESULT_UNCHANGED_SHOWN);
			// The keyword was cleaned with the replace_reg pattern and trimmed, so whitespace-only
			// input lands here and the field is emptied.
			searchEditText.setText("");
			AppUtils.showNetErrorToast(this,
					R.string.home_search_condtion_not_be_empty);
			// 否则,就转向搜索结果页面
		} else {
			// 判断是否含有敏感词
			boolean sensitFlag = SensitiveWordFilter
					.containsSensitiveWord(keyword);
			// A keyword containing a sensitive word ends the method with no feedback and no
			// navigation.
			if (!sensitFlag) {
				StatisticManager.getInstance(this).onEvent(getString(R.string.chanel_name_main),
						"pantry_android_hotkey_click",
						"keyword=" + keyword + " city=" + getRegion(),
						getString(R.string.app_name));
				// A keyword of 30 or more characters is not saved and only shows a toast, with no
				// navigation.
				if (keyword.length() >= 30) {
					Toast toast = Toast.makeText(getApplicationContext(),
							R.string.job_sea, Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.TOP, 0, 0);
					toast.show();
				} else {
					// 持久化搜索关键词
					JobRepository.saveHotKeyword(this, keyword);
					// 跳转到工作搜索结果页面
					Intent intent = new Intent();
					intent.setClass(this, SearchResultActivity.class);
					// The result screen receives "HomeActivity" as its action, along with the
					// keyword and the current region.
					intent.setAction(this.getClass().getSimpleName());
					intent.putExtra("search_word", keyword);
					intent.putExtra("city", getRegion());
					startActivity(intent);
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Undoes the exit-receiver and location-receiver registrations made in onCreate.
		super.onDestroy();
		super.unregisterExitReceiver();
		unregisterReceiver(locationReceiver);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Ends the page session started in onCreate or onResume.
		StatisticManager.getInstance(this).onPageEnd(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A new HomeLoadTask runs on every resume, with an empty argument array.
		new HomeLoadTask(this).execute(new String[0]);
		StatisticManager.getInstance(getApplicationContext()).onPageStart(this,
				getString(R.string.chanel_name_main), getClass()
						.getSimpleName(), null, getString(R.string.app_name));
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Refreshing here rather than in onCreate updates the recent list and region label each
		// time the screen returns, for example after a search.
		refreshSearchViews();
		// 设置默认地址
		rightButton.setText(getRegion());
	}

	@Override
	protected void onStop() {
		// Only delegates to the superclass.
		super.onStop();
	}
}
