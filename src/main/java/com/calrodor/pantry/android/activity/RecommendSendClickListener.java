/*
 * Builds one ShortMessage per distinct phone number, taken from checked contacts plus the
 * comma-separated numbers typed in. It then closes the dialog, shows a progress dialog and hands
 * the list to JobDetailActivity.sendRecommendSms. The checks run in this order: every typed number
 * must pass isMobileNumber, then the list must be non-empty, then the trimmed content must be
 * non-empty. Any failure shows a toast and returns with the dialog still open and nothing sent.
 */
package com.calrodor.pantry.android.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.view.View;

import com.calrodor.pantry.android.model.ShortMessage;
import com.calrodor.pantry.android.util.AppUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 推荐对话框的发送按钮: 选中的联系人加上输入的号码, 每个号码发一条推荐短信
 */
final class RecommendSendClickListener implements View.OnClickListener
{
	final JobDetailActivity activity;
	private final AlertDialog dialog;

	RecommendSendClickListener(JobDetailActivity activity, AlertDialog dialog)
	{
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v)
	{
		String content = activity.messageEt.getText().toString().trim();
		List numbers = new ArrayList();
		// 通讯录中选中的联系人
		Iterator it = activity.contactList.iterator();
		while (it.hasNext())
		{
			ContactItem item = (ContactItem) it.next();
			// The contains check keeps each number once, so a checked contact whose number is also
			// typed in gets a single message.
			if (item.checked == 1 && !numbers.contains(item.number))
			{
				numbers.add(item.number);
			}
		}
		// 输入的号码(逗号分隔)
		String typed = activity.phoneNumberEt.getText().toString();
		if (!"".equals(typed.trim()))
		{
			Iterator typedIt = AppUtils.parsePhoneNumbers(typed).iterator();
			while (typedIt.hasNext())
			{
				String number = (String) typedIt.next();
				// One badly formed typed number rejects the whole send, even when the others are
				// valid.
				if (!AppUtils.isMobileNumber(number))
				{
					AppUtils.showToast(activity, "手机号码" + number + "格式不正确!");
					return;
				}
				if (!numbers.contains(number))
				{
					numbers.add(number);
				}
			}
		}
		if (numbers.isEmpty())
		{
			AppUtils.showToast(activity, "请选择联系人或输入手机号码!");
			return;
		}
		if ("".equals(content))
		{
			AppUtils.showToast(activity, "推荐内容不能为空!");
			return;
		}
		List messages = new ArrayList();
		for (int i = 0; i < numbers.size(); i++)
		{
			ShortMessage message = new ShortMessage();
			message.setPhoneNumber((String) numbers.get(i));
			message.setContent(content);
			messages.add(message);
		}
		dialog.dismiss();
		activity.progressDialog = ProgressDialog.show(activity, "", "正在发送...");
		JobDetailActivity.sendRecommendSms(activity, messages);
	}
}
