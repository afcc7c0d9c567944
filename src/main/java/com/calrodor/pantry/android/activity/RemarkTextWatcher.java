package com.calrodor.pantry.android.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.calrodor.pantry.android.R;
import com.calrodor.pantry.android.util.AppUtils;

/**
 * Keeps the remark length counter current and warns at 140 characters, but only after the remark
 * has changed.
 */
final class RemarkTextWatcher implements TextWatcher {

    /** The activity.  */
    final JobDetailRemarkActivity activity;

    /**
     * Instantiates a new remark text watcher.
     *
     * @param nowActivity the now activity
     */
    RemarkTextWatcher(JobDetailRemarkActivity nowActivity) {
        activity = nowActivity;
    }

    /* (non-Javadoc)
     * @see android.text.TextWatcher#afterTextChanged(android.text.Editable)
     */
    @Override
    public final void afterTextChanged(Editable s) {
        // Requiring remarkChanged avoids the warning when the text is only loaded, not edited by
        // the user.
        if (activity.remarkEdit.getText().length() >= 140 && activity.remarkChanged) {
            AppUtils.showNetErrorToast(activity, R.string.job_detail_remark_length_is_full);
        }

        // Runs after every edit, whether or not the warning showed.
        activity.markRemarkChanged();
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
        // Same "n/140" format as the recommend counter, e.g. "140/140" at the limit.
        activity.lengthView.setText(activity.remarkEdit.getText().length() + "/" + "140");
    }
}
