package com.calrodor.pantry.android.activity;

import android.view.View;
import android.widget.SlidingDrawer;

/**
 * Hides both remark views while the drawer is open; JobDetailDrawerCloseListener shows them again,
 * so the two must change together.
 */
final class JobDetailDrawerOpenListener implements SlidingDrawer.OnDrawerOpenListener {

    /** The activity.  */
    final JobDetailActivity activity;

    /**
     * Instantiates a new job detail drawer open listener.
     *
     * @param nowActivity the now activity
     */
    JobDetailDrawerOpenListener(JobDetailActivity nowActivity) {
        activity = nowActivity;
    }

    /* (non-Javadoc)
     * @see android.widget.SlidingDrawer.OnDrawerOpenListener#onDrawerOpened()
     */
    @Override
    public final void onDrawerOpened() {
        // Both remark views are hidden so the open drawer does not sit over them.
        activity.firstRowRemarkTv.setVisibility(View.GONE);
        activity.remarkContentTv.setVisibility(View.GONE);
    }
}
