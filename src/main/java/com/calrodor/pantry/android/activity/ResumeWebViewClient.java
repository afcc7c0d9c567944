/*
 * WebView client for ResumeWebActivity. It keeps the WebView from following links and dismisses
 * the activity's progress dialog when loading ends, whether the page finishes or fails.
 */
package com.calrodor.pantry.android.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 加载详细简历
 */
final class ResumeWebViewClient extends WebViewClient {

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning true marks every URL as handled by the app, so clicked links never load in the
        // WebView.
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        activity.progressDialog.dismiss();
    }

    @Override
    public void onReceivedError(WebView view, int errorCode,
            String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // Dismissing here as well keeps the dialog from staying on screen when the page fails to
        // load.
        activity.progressDialog.dismiss();
    }

    ResumeWebViewClient(ResumeWebActivity resumeWebActivity) {
        this.activity = resumeWebActivity;
    }

    final ResumeWebActivity activity;
}
