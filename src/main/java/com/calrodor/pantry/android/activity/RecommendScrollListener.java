/*
 * Pages JobRecommendActivity's list when scrolling stops, loading the next page at the bottom or
 * the previous page at the top. onScroll stores the first visible index, the end index and the
 * total count on the activity, and onScrollStateChanged reads them back.
 */
package com.calrodor.pantry.android.activity;

import android.widget.AbsListView;

public final class RecommendScrollListener implements AbsListView.OnScrollListener {
    
    /** The activity.  */
    final JobRecommendActivity activity;
    
    public RecommendScrollListener(JobRecommendActivity nowActivity) {
        activity = nowActivity;
    }
    
    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // visibleItemEnd is the index after the last visible row.
        this.activity.firstVisibleItem = firstVisibleItem;
        activity.visibleItemEnd = firstVisibleItem + visibleItemCount;
        activity.totalItemCount = totalItemCount;
    }
    
    // 滚动到底部时加载下一页，滚动到顶部时加载上一页
    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
        case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
            // At the bottom: rows 0-9 visible of 10 gives 10 == 10; also needs a page after
            // currentPage.
            if (this.activity.visibleItemEnd == this.activity.totalItemCount
                && this.activity.currentPage < this.activity.totalPages) {
                this.activity.loadMoreView.setText("正在加载中...");
                // RecommendLoadTask checks these two flags to decide whether to show its progress
                // dialog.
                this.activity.loadingMore = true;
                this.activity.refreshing = false;

                this.activity.loadNextPage();
            } else if (activity.firstVisibleItem == 0
                       && (this.activity.currentPage - 1) > 0) {
                // The top case needs currentPage of at least 2: with 2, 2 - 1 = 1 > 0 passes, and
                // with 1 it fails. When both cases hold, the bottom case runs because it is tested
                // first.
                this.activity.refreshing = true;
                this.activity.loadingMore = false;

                this.activity.loadPreviousPage();
            }
            
            break;
        default:
            break;
        }
    }
}
