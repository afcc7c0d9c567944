package com.calrodor.pantry.android.activity;

import android.view.View;

/**
 * Shows loading text on the footer, then loads more keywords after a 500 ms delay.
 */
final class KeyWordMoreClickListener implements View.OnClickListener {
    
    /** The activity.  */
    final KeyWordActivity activity;
    
    /**
     * Instantiates a new key word more click listener.
     *
     * @param nowActivity the now activity
     */
    KeyWordMoreClickListener(KeyWordActivity nowActivity) {
        activity = nowActivity;
    }
    
    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public final void onClick(View v) {
        activity.loadMoreView.setText("正在加载中...");
        // The delay lets the footer show "正在加载中..." before the list updates.
        activity.handler.postDelayed(new KeyWordMoreRunnable(this), 500);
    }
}
