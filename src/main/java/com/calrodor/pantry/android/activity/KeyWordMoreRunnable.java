package com.calrodor.pantry.android.activity;

/**
 * Loads more keywords, refreshes the list and restores the footer label, in that order.
 */
final class KeyWordMoreRunnable implements Runnable {
    
    /** The listener.  */
    final KeyWordMoreClickListener listener;
    
    /**
     * Instantiates a new key word more runnable.
     *
     * @param nowListener the now listener
     */
    KeyWordMoreRunnable(KeyWordMoreClickListener nowListener) {
        listener = nowListener;
    }
    
    /* (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    @Override
    public final void run() {
        KeyWordActivity.loadMoreKeywords(listener.activity);
        // Notify after loading so the adapter reads the enlarged list.
        listener.activity.keywordAdapter.notifyDataSetChanged();

        listener.activity.loadMoreView.setText("更多...");
    }
}
