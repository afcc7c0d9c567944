package com.calrodor.pantry.android.activity;

/**
 * Posted by RecommendPageClickListener; loads the next page on the handler's thread.
 */
final class RecommendLoadMoreRunnable implements Runnable {
    
    /** The listener.  */
    final RecommendPageClickListener listener;
    
    /**
     * Instantiates a new recommend load more runnable.
     *
     * @param nowListener the now listener
     */
    RecommendLoadMoreRunnable(RecommendPageClickListener nowListener) {
        listener = nowListener;
    }
    
    /* (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    @Override
    public final void run() {
        listener.activity.loadNextPage();
    }
}
