package com.calrodor.pantry.android.activity;

/**
 * One selectable contact row; checked is 1 when selected and 0 otherwise.
 */
final class ContactItem {
    
    /** The name.  */
    String name;
    
    /** The number.  */
    String number;
    
    /** The checked.  */
    int checked;
    
    /** The activity.  */
    final JobDetailActivity activity;
    
    /**
     * Instantiates a new contact item.
     *
     * @param nowActivity the now activity
     */
    ContactItem(JobDetailActivity nowActivity) {
        activity = nowActivity;
    }
}
