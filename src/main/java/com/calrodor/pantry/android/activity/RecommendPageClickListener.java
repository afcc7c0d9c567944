package com.calrodor.pantry.android.activity;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

/**
 * Load-more footer click: schedules the next page when the clicked view is the footer and more
 * pages exist.
 */
final class RecommendPageClickListener implements View.OnClickListener {
    
    /** The page view.  */
    private final TextView pageView;
    
    /** The activity.  */
    final JobRecommendActivity activity;
    
    /**
     * Instantiates a new recommend page click listener.
     *
     * @param nowActivity the now activity
     * @param nowPage the now page
     */
    RecommendPageClickListener(JobRecommendActivity nowActivity, TextView nowPage) {
        activity = nowActivity;
        pageView = nowPage;
    }
    
    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public final void onClick(View v) {
        
        Log.i("Item", "============点击时的page:" + activity.currentPage);
        // 当前页数小于可加载的总页数时，才加载下一页
        if (activity.loadMoreView == pageView 
            && activity.currentPage < activity.totalPages) {
            
            pageView.setText("正在加载中...");
            // loadingMore true and refreshing false make RecommendLoadTask skip its progress
            // dialog.
            activity.loadingMore = true;
            activity.refreshing = false;

            // Delayed 500 ms on the activity's handler; the "loading" text shows meanwhile.
            activity.handler.postDelayed(new RecommendLoadMoreRunnable(this), 500);
        }
    }
}
