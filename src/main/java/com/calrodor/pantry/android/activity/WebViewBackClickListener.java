package com.calrodor.pantry.android.activity;

import android.view.View;

final class WebViewBackClickListener
  implements View.OnClickListener
{
  final WebViewActivity webViewActivity;

  WebViewBackClickListener(WebViewActivity paramWebViewActivity)
  {
    this.webViewActivity = paramWebViewActivity;
  }

  public final void onClick(View paramView)
  {
    this.webViewActivity.finish();
  }
}
