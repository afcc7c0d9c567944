package com.calrodor.pantry.android.activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Submits the remark by returning to the job detail screen.
 */
final class RemarkSubmitClickListener implements View.OnClickListener {

    /** The activity.  */
    final JobDetailRemarkActivity activity;

    /**
     * Instantiates a new remark submit click listener.
     *
     * @param nowActivity the now activity
     */
    RemarkSubmitClickListener(JobDetailRemarkActivity nowActivity) {
        activity = nowActivity;
    }

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public final void onClick(View v) {
        // The soft keyboard is hidden first so it does not stay open over the screen returned to.
        InputMethodManager imm = ((InputMethodManager) v.getContext().getSystemService(
        Context.INPUT_METHOD_SERVICE));
        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);

        activity.returnToJobDetail();
    }
}
