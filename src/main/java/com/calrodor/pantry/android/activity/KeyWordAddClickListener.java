package com.calrodor.pantry.android.activity;

import android.content.Intent;
import android.view.View;

/**
 * Opens KeyWordEditActivity; this activity is not finished, so Back returns here.
 */
final class KeyWordAddClickListener implements View.OnClickListener {
    
    /** The activity.  */
    final KeyWordActivity activity;
    
    /**
     * Instantiates a new key word add click listener.
     *
     * @param nowActivity the now activity
     */
    KeyWordAddClickListener(KeyWordActivity nowActivity) {
        activity = nowActivity;
    }
    
    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public final void onClick(View v) {
        Intent it = new Intent();
        it.setClass(activity, KeyWordEditActivity.class);
        activity.startActivity(it);
    }
}
