/*
 * Makes the recommend button clickable again after every dismissal of the recommend dialog,
 * because onDismiss fires however the dialog closes.
 */
package com.calrodor.pantry.android.activity;

import android.content.DialogInterface;

/**
 * 推荐对话框关闭后, 推荐按钮恢复可点击
 */
final class RecommendDialogDismissListener implements DialogInterface.OnDismissListener
{
	final JobDetailActivity activity;

	RecommendDialogDismissListener(JobDetailActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onDismiss(DialogInterface dialog)
	{
		activity.recommendBtn.setClickable(true);
	}
}
