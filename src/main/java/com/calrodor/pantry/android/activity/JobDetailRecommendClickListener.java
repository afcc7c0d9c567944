package com.calrodor.pantry.android.activity;

import android.util.Log;
import android.view.View;

import com.calrodor.pantry.android.R;

/**
 * Handles the recommend button: logs a statistic event, then recommends the current job.
 */
final class JobDetailRecommendClickListener implements View.OnClickListener {

    /** The activity.  */
    final JobDetailActivity activity;

    /**
     * Instantiates a new job detail recommend click listener.
     *
     * @param nowActivity the now activity
     */
    JobDetailRecommendClickListener(JobDetailActivity nowActivity) {
        activity = nowActivity;
    }

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public final void onClick(View v) {
        // Disabled first so repeated taps cannot start a second recommendation; nothing here
        // re-enables it.
        activity.recommendBtn.setClickable(false);

        com.norvavel.statistic.StatisticManager.getInstance(activity).onEvent(activity.getString(R.string.chanel_name_favorite),
            "pantry_android_recommend", null, "推荐给好友");

        // Any failure in showRecommendDialog is logged and dropped, so the tap never crashes the
        // activity.
        try {
            JobDetailActivity.showRecommendDialog(activity, activity.job);
        } catch (Exception e) {
            Log.e("Exception", "推荐给好友" + e.getMessage());
        }
    }
}
