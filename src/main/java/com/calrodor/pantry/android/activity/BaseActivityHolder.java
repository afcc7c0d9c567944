package com.calrodor.pantry.android.activity;

/**
 * Holds a reference to its BaseActivity and nothing else.
 */
final class BaseActivityHolder {
    
    /** The activity.  */
    final BaseActivity activity;
    
    /**
     * Instantiates a new base activity holder.
     *
     * @param nowActivity the now activity
     */
    BaseActivityHolder(BaseActivity nowActivity) {
        activity = nowActivity;
    }
}
