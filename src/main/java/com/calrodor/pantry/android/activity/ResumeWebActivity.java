/*
 * Web page screen: it opens an indeterminate progress dialog and sets up a WebView with
 * JavaScript, zoom controls and a wide viewport, with network images blocked. It then loads the
 * url and shows the title passed in the launching intent. ResumeWebBackListener and
 * ResumeWebViewClient receive the activity for back navigation and page events. Page start is
 * reported to the statistics manager both in onCreate and on each resume, under different channel
 * names.
 */
package com.calrodor.pantry.android.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

/**
 * 职位详细信息页面
 */
public class ResumeWebActivity extends BaseActivity {
	private WebView webView;
	private String title;
	ProgressDialog progressDialog;
	private Button backButton;

	@Override
	public final void hideViews(int... viewIds) {
		super.hideViews(viewIds);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		com.norvavel.statistic.StatisticManager.getInstance(this).initIfNeeded();
		com.norvavel.statistic.StatisticManager.getInstance(getApplicationContext()).onPageStart(this, getString(R.string.chanel_name_resume_web), this.getClass().getSimpleName(),null,getString(R.string.app_name));
		setContentView(R.layout.resumeweb_view_layout);
		
		// Any id reaches onCreateDialog, which builds the same cancelable progress dialog and
		// keeps it in progressDialog.
		showDialog(0);

		// 隐藏view
		super.hideViews(R.id.pantry_title_right_btn);
		backButton = (Button) findViewById(R.id.pantry_title_left_btn);
		backButton.setText(R.string.go_back_btn);
		backButton
				.setOnClickListener(new ResumeWebBackListener(ResumeWebActivity.this));
		// 初始化webview
		this.webView = (WebView) findViewById(R.id.more_wv);
		try {
			
			this.webView.getSettings().setJavaScriptEnabled(true);
			// The initial scale is a percentage of the page's natural size.
			this.webView.setInitialScale(39);
			this.webView.getSettings().setBuiltInZoomControls(true);
			this.webView.getSettings().setUseWideViewPort(true);
			this.webView.getSettings().setBlockNetworkImage(true);
			this.webView.requestFocus();
			// 获取URL
			Intent intent = this.getIntent();
			this.title = intent.getStringExtra("title");
			TextView curTitle = (TextView) findViewById(R.id.pantry_title_tv);
			// A null or empty title keeps the title text from the layout.
			if (null != this.title && !"".equals(this.title)) {
				curTitle.setText(this.title);
			}
			String url = intent.getStringExtra("url");
			// With no url, nothing is loaded into the view.
			if (null != url && !"".equals(url))
			{
				this.webView.loadUrl(url);
			}
			ResumeWebViewClient wvc = new ResumeWebViewClient(ResumeWebActivity.this);
			this.webView.setWebViewClient(wvc);
		} catch (Exception e) 
		{
			// Only the exception message is logged, and any settings applied before the failure
			// stay in effect.
			Log.e("ResumeWebActivity",e.getMessage());
		}
	}
	@Override
	protected Dialog onCreateDialog(int id) {
	    progressDialog = new ProgressDialog(this);
	    progressDialog.setIndeterminate(true);
	    progressDialog.setMessage("努力加载中...");
	    progressDialog.setCancelable(true);
	    return progressDialog;
	}


	@Override
	protected void onPause() {
		super.onPause();
		com.norvavel.statistic.StatisticManager.getInstance(this).onPageEnd(this);
	}

	@Override
	protected void onResume() 
	{
		super.onResume();
		com.norvavel.statistic.StatisticManager.getInstance(getApplicationContext()).onPageStart(this, getString(R.string.chanel_name_job_detail), this.getClass().getSimpleName(),null,getString(R.string.app_name));
	}
}
