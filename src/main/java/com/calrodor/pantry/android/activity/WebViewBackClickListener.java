/*
 * Closes the web view screen by finishing WebViewActivity when its back control is tapped.
 */
package com.calrodor.pantry.android.activity;

import android.view.View;

final class WebViewBackClickListener
  implements View.OnClickListener
{
  final WebViewActivity webViewActivity;

  WebViewBackClickListener(WebViewActivity activity)
  {
    this.webViewActivity = activity;
  }

  public final void onClick(View v)
  {
    this.webViewActivity.finish();
  }
}
