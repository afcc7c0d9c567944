/*
 * Shows the saved favorites list in pages of ten. onCreate loads every favorite from JobRepository
 * into the favorites field, copies the first page into a FavoriteAdapter and adds a "load more"
 * footer when there are at least ten. loadMore appends the next page each time it is called with
 * this activity. It reads how many rows are already shown from the adapter, so the adapter must
 * hold exactly the rows copied so far, in order. With no favorites, an empty-state page is shown
 * and the edit button is disabled.
 */
package com.calrodor.pantry.android.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrodor.pantry.android.dao.JobRepository;
import com.calrodor.pantry.android.model.Recipe;

import java.util.ArrayList;
import java.util.List;

public class FavoriteActivity extends BaseActivity
{

	ListView listView;
	FavoriteAdapter adapter;
	/**
	 * The full list read from local storage. If the repository returns null, this stays null,
	 * favoriteCount stays 0 and no entry is ever read.
	 */
	List favorites;
	View footerView;
	TextView loadMoreView;
	int pageSize;
	LayoutInflater inflater;
	private RelativeLayout emptyLayout;
	private TextView emptyText;
	private Button researchButton;

	private JobRepository favoriteStore;

	Handler handler = new Handler();

	int loadOffset = 0;
	/**
	 * Total number of stored favorites, fixed in onCreate. loadMore uses it as the end bound when
	 * fewer than ten remain.
	 */
	int favoriteCount = 0;

	/*
	 * 加载更多搜藏数据，每次最多10条
	 */
	static void loadMore(FavoriteActivity activity)
	{
		int count = activity.adapter.getCount();
		// Adds ten more when that many remain, otherwise runs up to the total. With 25 favorites,
		// count 10 gives endSize 20 (items 11 to 20) and count 20 gives endSize 25. Once all are
		// shown, endSize equals count and the loop adds nothing.
		int endSize = count + 10 <= activity.favorites.size() ? count + 10 : activity.favoriteCount;
		// seq is 1-based, so each read uses index seq - 1.
		for (int seq = count + 1; seq <= endSize; seq++)
		{
			Recipe job = new Recipe();
			// Each entry is copied field by field into a new Recipe. Like the first page built
			// in onCreate, this copy also carries the detail.
			job.setJobId(((Recipe) activity.favorites.get(seq - 1)).getJobId());
			job.setJob(((Recipe) activity.favorites.get(seq - 1)).getJob());
			job.setCompany(((Recipe) activity.favorites.get(seq - 1)).getCompany());
			job.setOrigin(((Recipe) activity.favorites.get(seq - 1)).getOrigin());
			job.setUpdateTime(((Recipe) activity.favorites.get(seq - 1)).getUpdateTime());
			job.setRemark(((Recipe) activity.favorites.get(seq - 1)).getRemark());
			job.setJobAddress(((Recipe) activity.favorites.get(seq - 1)).getJobAddress());
			job.setExpired(((Recipe) activity.favorites.get(seq - 1)).getExpired());
			activity.adapter.addItem(job);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		try
		{
			// Registered before any other setup step can throw, and undone in onDestroy.
			super.registerExitReceiver();
			setContentView(R.layout.favorite_layout);
			com.norvavel.statistic.StatisticManager.getInstance(this).initIfNeeded();
			inflater = LayoutInflater.from(this);
			// 初始化我的搜藏数据仓库
			favoriteStore = new JobRepository();
			// 读取我的搜藏数据
			favorites = favoriteStore.loadLocalJobs(this);
			if (favorites != null)
			{
				favoriteCount = favorites.size();
			}
			// 设置标题
			TextView titleTv = (TextView) findViewById(R.id.pantry_title_tv);
			titleTv.setText(R.string.favorite);
			// 隐藏标题栏Left按钮
			hideViews(new int[] { R.id.pantry_title_left_btn });
			// 绑定编辑
			Button editButton = (Button) findViewById(R.id.pantry_title_right_btn);
			editButton.setText(R.string.edit_btn);
			editButton.setOnClickListener(new FavoriteToEditClickListener(this));
			// 绘制搜藏按钮底线
			TextView textView = (TextView) findViewById(R.id.sel_spiltline_tv03);
			textView.setBackgroundResource(R.drawable.nav_xian2);
			TextView favoriteTabTv = (TextView) findViewById(R.id.base_my_favorite_tv);
			favoriteTabTv.setBackgroundResource(R.drawable.nav_bot33);

			// 绘制加载更多按钮
			footerView = getLayoutInflater().inflate(R.layout.key_word_more_layout, null);
			loadMoreView = (TextView) footerView.findViewById(R.id.loadMoreTv);
			loadMoreView.setOnClickListener(new FavoriteLoadMoreClickListener(this));
			listView = (ListView) findViewById(R.id.favorite_lv);
			listView.setDivider(null);
			List jobs = new ArrayList();
			int endSize = favoriteCount;
			// With ten or more favorites, the footer is added and the first page stops at ten.
			// With 7, only 7 rows are built and no footer appears. addFooterView runs here, before
			// setAdapter below, which older Android versions require.
			if (favoriteCount >= 10)
			{
				listView.addFooterView(footerView);
				endSize = 10;
			}
			for (int seq = 1; seq <= endSize; seq++)
			{
				Recipe job = new Recipe();
				job.setJobId(((Recipe) favorites.get(seq - 1)).getJobId());
				job.setJob(((Recipe) favorites.get(seq - 1)).getJob());
				job.setCompany(((Recipe) favorites.get(seq - 1)).getCompany());
				job.setOrigin(((Recipe) favorites.get(seq - 1)).getOrigin());
				job.setUpdateTime(((Recipe) favorites.get(seq - 1)).getUpdateTime());
				job.setRemark(((Recipe) favorites.get(seq - 1)).getRemark());
				job.setJobAddress(((Recipe) favorites.get(seq - 1)).getJobAddress());
				job.setExpired(((Recipe) favorites.get(seq - 1)).getExpired());
				jobs.add(job);
			}
			adapter = new FavoriteAdapter(this, jobs);
			listView.setAdapter(adapter);

			// 获取监听可视
			listView.setOnScrollListener(new FavoriteScrollListener(this));
			emptyText = (TextView) findViewById(R.id.job_list_empty_tv);
			emptyLayout = (RelativeLayout) findViewById(R.id.job_list_empty_lay);
			researchButton = (Button) findViewById(R.id.job_list_research_btn);
			researchButton.setOnClickListener(new FavoriteToHomeClickListener(this));
			// 判断列表数据，如果没有数据显示空页面
			if (favoriteCount == 0)
			{
				// 显示空页面
				String emptyTip = "您还没有搜藏信息!";
				// The span covers the whole tip, from 0 to its length.
				SpannableStringBuilder builder = new SpannableStringBuilder(emptyTip);
				ForegroundColorSpan colorSpan = new ForegroundColorSpan(0xff1c77e8);
				builder.setSpan(colorSpan, 0, emptyTip.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				emptyText.setText(builder);
				// 显示空页面
				emptyLayout.setVisibility(View.VISIBLE);
				// Editing is blocked when there is nothing to edit.
				editButton.setEnabled(false);
			}
			else
			{
				editButton.setEnabled(true);
			}
		}
		catch (Exception e)
		{
			// Any exception skips the rest of setup and is logged at info level with the full
			// stack trace.
			Log.i("FavoriteActivity_onCreate",Log.getStackTraceString(e));
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Pairs with registerExitReceiver in onCreate.
		super.unregisterExitReceiver();

	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// Ends the statistics page that onResume started.
		com.norvavel.statistic.StatisticManager.getInstance(this).onPageEnd(this);

	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// 页面开始
		com.norvavel.statistic.StatisticManager.getInstance(getApplicationContext()).onPageStart(this, getString(R.string.chanel_name_favorite), getClass().getSimpleName(), null, getString(R.string.chanel_name_favorite));

	}
}
