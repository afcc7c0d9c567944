/*
 * Does no background work and returns null. Its only effect is calling refreshSearchViews from
 * onPostExecute, which runs on the UI thread after execute.
 */
package com.calrodor.pantry.android.activity;

import android.os.AsyncTask;

/**
 * 首页加载任务: 回到首页时刷新最近搜索
 */
final class HomeLoadTask extends AsyncTask<String, Integer, Object>
{
	final HomeActivity activity;

	HomeLoadTask(HomeActivity activity)
	{
		this.activity = activity;
	}

	@Override
	protected Object doInBackground(String... params)
	{
		return null;
	}

	@Override
	protected void onPostExecute(Object result)
	{
		super.onPostExecute(result);
		// 最近搜索可能已被后台服务同步更新
		activity.refreshSearchViews();
	}
}
