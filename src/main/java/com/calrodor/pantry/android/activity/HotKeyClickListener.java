/*
 * When a hot keyword TextView is tapped, cleans its text, saves the word and logs a statistic
 * event with the word and current region. It then opens SearchResultActivity with the same word
 * and region.
 */
package com.calrodor.pantry.android.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.calrodor.pantry.android.dao.JobRepository;
import com.norvavel.statistic.StatisticManager;

/**
 * 热搜关键词搜索按钮监听
 * 
 */
final class HotKeyClickListener implements View.OnClickListener {

	/**
	 * 首页Activity
	 */
	private final HomeActivity activity;

	/**
	 * 构造方法
	 * 
	 * @param activity
	 *            首页Activity
	 */
	HotKeyClickListener(final HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {
		// 关键词
		final String keyword = (String) ((TextView) v).getText();
		// 统计
		final String searchWord = keyword.replaceAll(activity
				.getString(R.string.replace_reg), "").trim();
		// 持久化搜索关键词（与统计、搜索所用的相同）
		JobRepository.saveHotKeyword(this.activity, searchWord);
		StatisticManager.getInstance(activity).onEvent(
				activity.getString(R.string.chanel_name_main),
				"pantry_android_hotkey_click",
				"keyword=" + searchWord + " city=" + HomeActivity.getRegion(),
				activity.getString(R.string.app_name));
		final Intent intent = new Intent();
		intent.setClass(activity, SearchResultActivity.class);
		// The action carries this listener's simple class name, "HotKeyClickListener".
		intent.setAction(getClass().getSimpleName());
		intent.putExtra("search_word", searchWord);
		// 所在城市
		intent.putExtra("city", HomeActivity.getRegion());
		// 启动搜索结果Activity
		activity.startActivity(intent);
	}

}
