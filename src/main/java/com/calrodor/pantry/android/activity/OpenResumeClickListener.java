/*
 * Opens ResumeWebActivity for the current job with its url and job title as the "url" and "title"
 * extras. Clicks do nothing while activity.job is null.
 */
package com.calrodor.pantry.android.activity;

import android.content.Intent;
import android.view.View;

/**
 * 打开职位的原始网页
 */
final class OpenResumeClickListener implements View.OnClickListener
{
	final JobDetailActivity activity;

	OpenResumeClickListener(JobDetailActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		if (activity.job != null)
		{
			Intent intent = new Intent();
			intent.setClass(activity, ResumeWebActivity.class);
			intent.putExtra("url", activity.job.getUrl());
			intent.putExtra("title", activity.job.getJob());
			activity.startActivity(intent);
		}
	}
}
