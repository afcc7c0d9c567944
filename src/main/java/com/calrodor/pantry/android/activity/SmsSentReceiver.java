/*
 * Counts sent-status broadcasts for recommendation SMS parts. Once the count reaches
 * activity.contactCount, it dismisses the progress dialog and shows one toast, which is the
 * failure toast if any part reported a non-OK result code.
 */
package com.calrodor.pantry.android.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.calrodor.pantry.android.util.AppUtils;

/**
 * 推荐短信发送结果: 每条短信(分段)回报一次, 全部回报后关闭进度框并提示结果
 */
final class SmsSentReceiver extends BroadcastReceiver
{
	final JobDetailActivity activity;
	// 已回报的短信段数
	private int reportCount = 0;
	// 发送失败的短信段数
	private int failureCount = 0;

	SmsSentReceiver(JobDetailActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		reportCount++;
		if (getResultCode() != Activity.RESULT_OK)
		{
			failureCount++;
		}
		if (reportCount >= activity.contactCount)
		{
			if (activity.progressDialog != null)
			{
				activity.progressDialog.dismiss();
			}
			AppUtils.showToast(activity, failureCount == 0 ? "推荐成功!" : "推荐失败,请稍后再试!");
			// Resetting both counters readies the receiver for the next batch. With contactCount 3
			// and results OK, failed and OK, the third report shows the failure toast and both
			// counts return to 0.
			reportCount = 0;
			failureCount = 0;
		}
	}
}
