package com.calrodor.pantry.android.activity;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.calrodor.pantry.android.dao.JobRepository;
import com.calrodor.pantry.android.model.ItemPage;
import com.calrodor.pantry.android.model.NetState;
import com.calrodor.pantry.android.util.AppUtils;

import java.util.Map;

/**
 * Fetches one page of jobs in the background and shows a progress dialog only for a plain load.
 */
final class RecommendLoadTask extends AsyncTask {

    /** The activity.  */
    final JobRecommendActivity activity;

    /**
     * Instantiates a new recommend load task.
     *
     * @param nowActivity the now activity
     */
    RecommendLoadTask(JobRecommendActivity nowActivity) {
        activity = nowActivity;
    }

    @SuppressWarnings("unchecked")
    /* (non-Javadoc)
     * @see android.os.AsyncTask#doInBackground(Params[])
     */
    @Override
    protected final Object doInBackground(Object... params) {
        // Stays -1 when searchJobs returns null (no result), which shows no error.
        int status = -1;

        // The repository is only created when missing, so an existing one is kept across loads.
        if (activity.jobStore == null) {
            activity.jobStore = new JobRepository();
        }

        // Always searches the fixed keyword "软件工程" with an empty city at the activity's
        // current page and page size.
        Map<String, Object> retMap = JobRepository.searchJobs(activity, "软件工程",
            "", activity.currentPage, activity.pageSize);

        if (retMap != null) {
            status = (Integer) retMap.get("status");
            activity.jobSearchResult = (ItemPage) retMap.get("retDTO");
        }

        return status;
    }

    /* (non-Javadoc)
     * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
     */
    @Override
    protected final void onPostExecute(Object result) {
        Integer status = (Integer) result;
        super.onPostExecute(status);

        // Mirrors onPreExecute: the dialog only exists when neither loadingMore nor refreshing is
        // set.
        if (!activity.loadingMore && !activity.refreshing) {
            activity.progressDialog.dismiss();
        }

        JobRecommendActivity.showRecommendResult(activity);

        // searchJobs gives the HTTP status, 0 when the server could not be reached
        if (status.intValue() != 200 && status.intValue() != -1) {
            AppUtils.showNetErrorToast(activity, (status == 0 ? NetState.NET_STATE_ERROR : NetState.NET_STATE_OTHER).getCode());
        }
    }

    /* (non-Javadoc)
     * @see android.os.AsyncTask#onPreExecute()
     */
    @Override
    protected final void onPreExecute() {
        super.onPreExecute();

        // Load-more and refresh show their own footer text instead of a dialog; the dialog is
        // cancelable.
        if (!activity.loadingMore && !activity.refreshing) {
            activity.progressDialog = ProgressDialog.show(activity, "",
            "加载中...", false, true);
        }
    }
}
