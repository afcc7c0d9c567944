/*
 * Shows a web page in the more_wv WebView, taking the title and address from the intent's "title"
 * and "url" extras. Each is applied only when isValidText accepts it, so a missing url leaves the
 * view blank and a missing title keeps the layout's default text. The back button uses
 * WebViewBackClickListener, and statistics page timing follows onResume and onPause.
 */
package com.calrodor.pantry.android.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

/**
 * 网页显示(帮助页面), 标题和地址由intent的title和url给出
 */
public class WebViewActivity extends BaseActivity
{
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.resumeweb_view_layout);
		com.norvavel.statistic.StatisticManager.getInstance(this).initIfNeeded();
		// 隐藏标题栏Right按钮
		hideViews(R.id.pantry_title_right_btn);
		// 绑定返回
		Button backButton = (Button) findViewById(R.id.pantry_title_left_btn);
		backButton.setText(R.string.go_back_btn);
		backButton.setOnClickListener(new WebViewBackClickListener(this));
		// 设置标题
		String title = getIntent().getStringExtra("title");
		if (isValidText(title))
		{
			((TextView) findViewById(R.id.pantry_title_tv)).setText(title);
		}
		// 加载网页, 页内链接仍在本页打开
		webView = (WebView) findViewById(R.id.more_wv);
		// A plain WebViewClient keeps links opening inside this WebView instead of passing them to
		// a browser.
		webView.setWebViewClient(new WebViewClient());
		String url = getIntent().getStringExtra("url");
		if (isValidText(url))
		{
			webView.loadUrl(url);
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
		com.norvavel.statistic.StatisticManager.getInstance(getApplicationContext()).onPageStart(this, getString(R.string.chanel_name_other), getClass().getSimpleName(), null, getString(R.string.more));
	}
}
