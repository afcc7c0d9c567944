package com.calrodor.pantry.android.activity;

import android.content.DialogInterface;

/**
 * Confirms deletion of the current job, then clears its local and service-side state.
 */
final class JobDetailConfirmClickListener implements DialogInterface.OnClickListener {
    
    /** The activity.  */
    final JobDetailActivity activity;
    
    /**
     * Instantiates a new job detail confirm click listener.
     *
     * @param nowActivity the now activity
     */
    JobDetailConfirmClickListener(JobDetailActivity nowActivity) {
        activity = nowActivity;
    }
    
    /* (non-Javadoc)
     * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {

        // The job's jobId is used as its identifier here and in deleteFavorite below.
        JobDetailActivity.deleteJob(activity, activity.job.getJobId());

        // The remark is cleared before refreshJobState so the screen shows the job as having
        // none.
        activity.job.setRemark("");
        activity.refreshJobState("");
        // The service is null until bound or after disconnect, so removal is skipped then.
        if (activity.pantryService != null) {
            activity.pantryService.deleteFavorite(activity.job.getJobId());
        }
    }
}
