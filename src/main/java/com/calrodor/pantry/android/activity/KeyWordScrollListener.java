package com.calrodor.pantry.android.activity;

import android.widget.AbsListView;

/**
 * Removes the footer once every keyword row is in the list.
 */
final class KeyWordScrollListener implements AbsListView.OnScrollListener {
    
    /** The activity.  */
    final KeyWordActivity activity;
    
    /**
     * Instantiates a new key word scroll listener.
     *
     * @param nowActivity the now activity
     */
    KeyWordScrollListener(KeyWordActivity nowActivity) {
        activity = nowActivity;
    }
    
    /* (non-Javadoc)
     * @see android.widget.AbsListView.OnScrollListener#onScroll(android.widget.AbsListView, int, int, int)
     */
    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, 
    int totalItemCount) {
        // Total rows include the footer: with 20 keywords the footer goes when 21 rows exist;
        // called again on later scrolls.
        if (totalItemCount == activity.keywordCount + 1) {
            activity.keywordListView.removeFooterView(activity.footerView);
        }
    }
    
    /* (non-Javadoc)
     * @see android.widget.AbsListView.OnScrollListener#onScrollStateChanged(android.widget.AbsListView, int)
     */
    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
