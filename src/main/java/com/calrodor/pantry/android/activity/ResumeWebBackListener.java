/*
 * Back button listener that finishes ResumeWebActivity, which returns the user to the activity
 * beneath it in the task.
 */
package com.calrodor.pantry.android.activity;

import android.view.View;

final class ResumeWebBackListener implements View.OnClickListener {

    ResumeWebBackListener(ResumeWebActivity resumeWebActivity) {
        this.activity = resumeWebActivity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }

    final ResumeWebActivity activity;
}
