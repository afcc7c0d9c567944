package com.calrodor.pantry.android.activity;

import android.view.View;
import android.widget.SlidingDrawer;

/**
 * Reverses JobDetailDrawerOpenListener: the remark views it hid become visible again once the
 * drawer closes.
 */
final class JobDetailDrawerCloseListener implements SlidingDrawer.OnDrawerCloseListener {

    /** The activity.  */
    final JobDetailActivity activity;

    /**
     * Instantiates a new job detail drawer close listener.
     *
     * @param nowActivity the now activity
     */
    JobDetailDrawerCloseListener(JobDetailActivity nowActivity) {
        activity = nowActivity;
    }

    /* (non-Javadoc)
     * @see android.widget.SlidingDrawer.OnDrawerCloseListener#onDrawerClosed()
     */
    @Override
    public final void onDrawerClosed() {
        // Must restore the same two views the open listener hides, or one stays gone.
        activity.firstRowRemarkTv.setVisibility(View.VISIBLE);

        activity.remarkContentTv.setVisibility(View.VISIBLE);
    }
}
