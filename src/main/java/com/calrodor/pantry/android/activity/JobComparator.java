package com.calrodor.pantry.android.activity;

import com.calrodor.pantry.android.model.Recipe;

import java.util.Comparator;

/**
 * Orders Recipe objects by the text form of getReadFlag(); any other element type throws
 * ClassCastException.
 */
final class JobComparator implements Comparator {
    
    /** The activity.  */
    final JobRecommendActivity activity;
    
    /**
     * Instantiates a new job comparator.
     *
     * @param nowActivity the now activity
     */
    JobComparator(JobRecommendActivity nowActivity) {
        activity = nowActivity;
    }
    
    /* (non-Javadoc)
     * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
     */
    @Override
    public final int compare(Object object1, Object object2) {
        Recipe job1 = (Recipe) object1;
        Recipe job2 = (Recipe) object2;
        
        String readFlag1 = job1.getReadFlag() + "";
        String readFlag2 = job2.getReadFlag() + "";
        
        // Compares strings, not numbers; equal text gives 0.
        int diff = readFlag1.compareTo(readFlag2);
        
        if (diff != 0) {
            return diff;
        } else {
            return 0;
        }
    }
}
