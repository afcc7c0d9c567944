package com.calrodor.pantry.android.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.calrodor.pantry.android.R;
import com.calrodor.pantry.android.util.AppUtils;

/**
 * Shows a live "n/140" counter for the recommend message and warns once it reaches 140 characters.
 */
final class JobDetailRecommendTextWatcher implements TextWatcher {
    
    /** The activity.  */
    final JobDetailActivity activity;
    
    /**
     * Instantiates a new job detail recommend text watcher.
     *
     * @param nowActivity the now activity
     */
    JobDetailRecommendTextWatcher(JobDetailActivity nowActivity) {
        activity = nowActivity;
    }

    /* (non-Javadoc)
     * @see android.text.TextWatcher#afterTextChanged(android.text.Editable)
     */
    @Override
    public final void afterTextChanged(Editable s) {
        // Fires on every edit at or past 140, so the warning repeats while the text stays that
        // long.
        if (activity.messageEt.getText().length() >= 140) {
            AppUtils.showNetErrorToast(activity, R.string.job_detail_recommend_length_is_full);
        }
    }

    /* (non-Javadoc)
     * @see android.text.TextWatcher#beforeTextChanged(java.lang.CharSequence, int, int, int)
     */
    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }
    
    /* (non-Javadoc)
     * @see android.text.TextWatcher#onTextChanged(java.lang.CharSequence, int, int, int)
     */
    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reads the edit text itself rather than s; for 37 characters this shows "37/140".
        activity.messageLengthTv.setText(activity.messageEt.getText().length() + "/" + "140");
    }
}
