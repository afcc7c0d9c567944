package com.calrodor.pantry.android.activity;

import android.content.Intent;
import android.view.View;

/**
 * Goes back to HomeActivity and finishes this activity so Back does not return to it.
 */
final class RecommendBackClickListener implements View.OnClickListener {
    
    /** The activity.  */
    final JobRecommendActivity activity;
    
    /**
     * Instantiates a new recommend back click listener.
     *
     * @param nowActivity the now activity
     */
    RecommendBackClickListener(JobRecommendActivity nowActivity) {
        activity = nowActivity;
    }
    
    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public final void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(activity, HomeActivity.class);
        activity.startActivity(intent);
        // Finishing after startActivity removes this screen from the back stack.
        activity.finish();
    }
}
