/*
 * Collects a reply email and suggestion text, checks them in order and passes both to
 * FeedBackSaveTask. A FeedBackTextWatcher follows the content field as it changes. The activity is
 * its own click listener for both the back and submit buttons, and it finishes whenever it is
 * paused.
 */
package com.calrodor.pantry.android.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.calrodor.pantry.android.util.AppUtils;
import com.calrodor.pantry.android.util.SensitiveWordFilter;

import java.util.regex.Pattern;

/**
 * 建议Activity
 */
public class FeedBackActivity extends BaseActivity implements View.OnClickListener
{

	private EditText mailEdit;
	EditText contentEdit;
	TextView lengthText;

	ProgressDialog progressDialog;

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.pantry_title_left_btn:
			finish();
			break;
		case R.id.feedback_submit:
			// The email is not trimmed, so a value of only spaces passes the empty check and is
			// left to the pattern test.
			String email = mailEdit.getText().toString();
			String content = contentEdit.getText().toString().trim();

			// Checks stop at the first failure, each showing its own toast, in this order: empty
			// email, email not matching the pattern, empty content, then sensitive words.
			if ("".equals(email))
			{
				AppUtils.showNetErrorToast(this, R.string.feed_back_mail_not_be_empty);
				break;
			}
			// Pattern.matches requires the whole email to match the expression in the email_reg
			// string resource, not just part of it.
			if (!Pattern.matches(getString(R.string.email_reg), email))
			{
				AppUtils.showNetErrorToast(this, R.string.feed_back_mail_validate_failure);
				break;
			}
			if ("".equals(content))
			{
				AppUtils.showNetErrorToast(this, R.string.feed_back_content_not_be_empty);
				break;
			}
			if (SensitiveWordFilter.containsSensitiveWord(content))
			{
				AppUtils.showNetErrorToast(this, R.string.feed_back_content_validate_failure);
				break;
			}
			// 提交建议
			new FeedBackSaveTask(this).execute(email, content);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		try
		{
			setContentView(R.layout.feed_back_layout);
			com.norvavel.statistic.StatisticManager.getInstance(this).initIfNeeded();
			// 隐藏标题栏Right按钮
			hideViews(new int[] { R.id.pantry_title_right_btn });
			// 绑定返回
			Button backButton = (Button) findViewById(R.id.pantry_title_left_btn);
			backButton.setText(R.string.go_back_btn);
			backButton.setOnClickListener(this);
			// Both buttons share this activity as listener, and onClick tells them apart by view
			// id.
			Button submitBtn = (Button) findViewById(R.id.feedback_submit);
			submitBtn.setText(R.string.feed_back_submit);
			submitBtn.setOnClickListener(this);
			// 设置标题
			TextView titleTv = (TextView) findViewById(R.id.pantry_title_tv);
			titleTv.setText(R.string.feed_back_title);
			// 绘制更多按钮底线
			TextView textView = (TextView) findViewById(R.id.sel_spiltline_tv04);
			textView.setBackgroundResource(R.drawable.nav_xian2);
			TextView moreLoadTv = (TextView) findViewById(R.id.base_more_tv);
			moreLoadTv.setBackgroundResource(R.drawable.nav_bot7);

			mailEdit = (EditText) findViewById(R.id.feedback_mail_et);
			contentEdit = (EditText) findViewById(R.id.feedback_content_et);
			lengthText = (TextView) findViewById(R.id.feedback_content_length_tv);

			contentEdit.addTextChangedListener(new FeedBackTextWatcher(this));

		}
		catch (Exception e)
		{
			// Any failure during setup skips the remaining steps and is logged with the full stack
			// trace.
			Log.i("FeedBackActivity", Log.getStackTraceString(e));
		}

	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();

	}

	@Override
	protected void onPause()
	{
		super.onPause();
		com.norvavel.statistic.StatisticManager.getInstance(this).onPageEnd(this);
		// Finishing on pause discards the typed text whenever the user leaves this screen.
		finish();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// 页面开始
		com.norvavel.statistic.StatisticManager.getInstance(getApplicationContext()).onPageStart(this, getString(R.string.chanel_name_other), getClass().getSimpleName(), null, getString(R.string.more));

	}

}
