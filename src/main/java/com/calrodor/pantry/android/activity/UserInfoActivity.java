/*
 * Lets the user edit the card fields (nickname, email, phone, job, company), prefilled from
 * CardDao.readCard. Saving validates the input, writes the card locally through
 * CardDao.updateCard, copies the same values into userInfo, shows a progress dialog and starts a
 * BindMemberThread. userInfo, handler and progressDialog are package-visible, and both
 * BindMemberThread and UserInfoMessageHandler are given this activity. onBindSuccess ends the
 * page. The statistics page timing starts in onResume and ends in onPause.
 */
package com.calrodor.pantry.android.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.calrodor.pantry.android.dao.CardDao;
import com.calrodor.pantry.android.model.Store;
import com.calrodor.pantry.android.model.UserInfo;
import com.calrodor.pantry.android.util.AppUtils;

import java.util.regex.Pattern;

/**
 * 微名片: 编辑并保存微名片, 再以它绑定会员
 */
public class UserInfoActivity extends BaseActivity
{
	private EditText nickNameEdit;
	private EditText emailEdit;
	private EditText phoneEdit;
	private EditText jobEdit;
	private EditText companyEdit;

	// 绑定会员用的用户信息
	UserInfo userInfo;
	Handler handler = new UserInfoMessageHandler(this);
	ProgressDialog progressDialog;

	/**
	 * 保存微名片并绑定会员
	 */
	final void saveUserInfo()
	{
		String nickName = nickNameEdit.getText().toString().trim();
		String email = emailEdit.getText().toString().trim();
		String phone = phoneEdit.getText().toString().trim();
		String job = jobEdit.getText().toString().trim();
		String company = companyEdit.getText().toString().trim();
		// 绑定会员需要邮箱
		if (!Pattern.matches(getString(R.string.email_reg), email))
		{
			AppUtils.showNetErrorToast(this, R.string.user_info_email_validate_failure);
			return;
		}
		// Phone is optional: an empty value skips the check, and only a non-empty value must match
		// phone_number_reg.
		if (!"".equals(phone) && !Pattern.matches(getString(R.string.phone_number_reg), phone))
		{
			AppUtils.showNetErrorToast(this, R.string.user_info_phone_number_validate_failure);
			return;
		}
		// 保存微名片(Store的字段对应关系与CardDao相同)
		Store card = new Store();
		card.setNickName(nickName);
		card.setMail(email);
		card.setTelephone(phone);
		card.setJob(job);
		card.setCompany(company);
		CardDao.updateCard(this, card);
		// 绑定会员
		userInfo = new UserInfo();
		userInfo.setNickName(nickName);
		userInfo.setEmail(email);
		userInfo.setPhone(phone);
		userInfo.setJob(job);
		userInfo.setCompany(company);
		// The progress dialog is up before the thread starts, so it is visible for the thread's
		// whole run.
		progressDialog = ProgressDialog.show(this, "", getString(R.string.user_info_saving));
		new BindMemberThread(this).start();
	}

	/**
	 * 绑定成功
	 */
	final void onBindSuccess()
	{
		// Closes the page with a success toast after a successful bind.
		AppUtils.showToast(this, getString(R.string.user_info_save_success));
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_info_layout);
		// initIfNeeded runs here, before onResume starts the page timing.
		com.norvavel.statistic.StatisticManager.getInstance(this).initIfNeeded();
		// 设置标题
		TextView titleTv = (TextView) findViewById(R.id.pantry_title_tv);
		titleTv.setText(R.string.user_info_title);
		// 隐藏标题栏Right按钮
		hideViews(R.id.pantry_title_right_btn);
		UserInfoClickListener listener = new UserInfoClickListener(this);
		// 绑定返回
		Button backButton = (Button) findViewById(R.id.pantry_title_left_btn);
		backButton.setText(R.string.go_back_btn);
		backButton.setOnClickListener(listener);
		findViewById(R.id.user_info_save_btn).setOnClickListener(listener);

		nickNameEdit = (EditText) findViewById(R.id.user_info_nick_name_et);
		emailEdit = (EditText) findViewById(R.id.user_info_email_et);
		phoneEdit = (EditText) findViewById(R.id.user_info_phone_et);
		jobEdit = (EditText) findViewById(R.id.user_info_job_et);
		companyEdit = (EditText) findViewById(R.id.user_info_company_et);
		// 读取微名片
		Store card = CardDao.readCard(this);
		if (card != null)
		{
			nickNameEdit.setText(card.getNickName());
			emailEdit.setText(card.getMail());
			phoneEdit.setText(card.getTelephone());
			jobEdit.setText(card.getJob());
			companyEdit.setText(card.getCompany());
		}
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
		super.onResume();
		// Starts page timing under the other-channel name and this class's simple name, and
		// onPause ends the same page.
		com.norvavel.statistic.StatisticManager.getInstance(getApplicationContext()).onPageStart(this, getString(R.string.chanel_name_other), getClass().getSimpleName(), null, getString(R.string.more));
	}
}
