package com.calrodor.pantry.android.activity;

import android.content.Intent;
import android.view.View;

/**
 * Returns to HomeActivity and finishes this activity so Back does not come back to it.
 */
final class KeyWordHomeClickListener implements View.OnClickListener {

    /** The activity.  */
    final KeyWordActivity activity;

    /**
     * Instantiates a new key word home click listener.
     *
     * @param nowActivity the now activity
     */
    KeyWordHomeClickListener(KeyWordActivity nowActivity) {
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
        activity.finish();
    }
}
