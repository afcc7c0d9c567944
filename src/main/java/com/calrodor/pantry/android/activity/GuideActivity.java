/*
 * Shows a swipeable guide of four full-screen pages in a ViewPager, with a PointWidget of page
 * markers. GuidePagerAdapter and GuidePageListener are created as fields with this activity, and
 * the pages list is filled before the adapter is attached. It extends Activity directly, so it has
 * none of BaseActivity's tab navigation, exit receiver or exit dialog.
 */
package com.calrodor.pantry.android.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class GuideActivity extends Activity
{

	private ViewPager.OnPageChangeListener pageChangeListener = new GuidePageListener(this);

	private PagerAdapter pagerAdapter = new GuidePagerAdapter(this);

	/**
	 * Views shown by the pager. They are filled in onCreate before setAdapter is called.
	 */
	ArrayList pages;
	PointWidget pointWidget;

	/** Called when the activity is first created. */

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide_layout);
		com.norvavel.statistic.StatisticManager.getInstance(this).initIfNeeded();
		// 页面开始
		com.norvavel.statistic.StatisticManager.getInstance(getApplicationContext()).onPageStart(this, getString(R.string.chanel_name_guide), getClass().getSimpleName(), null, getString(R.string.app_name));

		// 绑定控件
		pointWidget = (PointWidget) findViewById(R.id.litu_welcome_ponit);
		// 加载页面
		pages = new ArrayList();
		ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
		// 构建导航视图
		TextView textView01 = new TextView(this);
		TextView textView02 = new TextView(this);
		TextView textView03 = new TextView(this);
		TextView textView04 = new TextView(this);
		// Only the first three pages get a background image; the fourth view has none.
		textView01.setBackgroundResource(R.drawable.loading_1);

		textView02.setBackgroundResource(R.drawable.loading_2);

		textView03.setBackgroundResource(R.drawable.loading_3);

		// These layout params are applied only to the first page.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		textView01.setLayoutParams(layoutParams);

		// 指定导航视图
		pages.add(textView01);
		pages.add(textView02);
		pages.add(textView03);
		pages.add(textView04);
		// 设置分页(除最后一页)
		pointWidget.addPoints(pages.size() - 1);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(pageChangeListener);

	}

	@Override
	protected void onPause()
	{
		super.onPause();
		com.norvavel.statistic.StatisticManager.getInstance(this).onPageEnd(this);
	}

	@Override
	protected void onResume()
	{
		// onResume also runs right after onCreate, so on first launch the page start is reported
		// from both methods.
		super.onResume();
		// 页面开始
		com.norvavel.statistic.StatisticManager.getInstance(getApplicationContext()).onPageStart(this, getString(R.string.chanel_name_guide), getClass().getSimpleName(), null, getString(R.string.app_name));

	}

}
