/*
 * Loads one page of search results for SearchResultActivity in the background. It reads the search
 * word, city, current page and page size from the activity. It writes back the resulting ItemPage,
 * the total page count and, on the first load, the page picker items. onPostExecute dismisses the
 * dialog, shows the results, clears the first-load flag and may show a network error toast.
 */
package com.calrodor.pantry.android.activity;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import java.util.Map;

import com.calrodor.pantry.android.dao.JobRepository;
import com.calrodor.pantry.android.model.ItemPage;
import com.calrodor.pantry.android.model.NetState;
import com.calrodor.pantry.android.util.AppUtils;

/**
 * 加载数据
 */
final class SearchResultLoadTask extends AsyncTask<Object, Object, Object> {

    SearchResultLoadTask(SearchResultActivity searchResultActivity) {
        this.activity = searchResultActivity;
    }

    @Override
    protected Object doInBackground(Object... params) {
        // The repository is created on first use and kept on the activity, so later page loads
        // reuse it.
        if (activity.jobStore == null) {
            activity.jobStore = new JobRepository();
        }

        Map<String, Object> map = activity.jobStore.searchJobs(activity,
                activity.searchWord, activity.city, activity.currentPage,
                activity.pageSize);

        // Stays -1 when no map comes back (no result); an HTTP status other than 200 shows an
        // error toast.
        int status = -1;
        if (map != null) {
            // A map without a "status" entry makes this unboxing throw NullPointerException.
            status = ((Integer) map.get("status")).intValue();
            activity.searchData = (ItemPage) map
                    .get("retDTO");

            // Total pages is the count divided by the page size, rounded up: 45 items at 10 per
            // page give 4 remainder 5, so 5 pages, while 40 give exactly 4; a count of 0 gives 0
            // pages, and a page size of 0 throws ArithmeticException.
            if (activity.searchData != null) {
                // 计算总页数
                activity.totalPages = activity.searchData.getTotalCount()
                        % activity.pageSize == 0 ? activity.searchData
                        .getTotalCount() / activity.pageSize : activity.searchData
                        .getTotalCount() / activity.pageSize + 1;

                // Page items are built only on the first load, so later page changes keep the same
                // picker.
                if (activity.firstLoad) {
                    // 页数最多2000页
                    if (activity.totalPages > 2000) {
                        // Only the picker is capped at 2000 entries; totalPages keeps the real
                        // count, for example 2500.
                        activity.pageItems = SearchResultActivity.createPageItems(2000);
                        activity.printPageItems();
                    } else {
                        activity.pageItems = SearchResultActivity
                                .createPageItems(activity.totalPages);
                        activity.printPageItems();
                    }
                }
            }
        }
        // The status is boxed to an Integer, and onPostExecute casts it back.
        return status;
    }

    @Override
    protected void onPostExecute(Object result) {
        Integer status = (Integer) result;
        super.onPostExecute(status);
        activity.progressDialog.dismiss();
        // The results are shown even after a failed load, using whatever searchData now holds.
        activity.showSearchResult();
        activity.clearFirstLoad();
        // searchJobs gives the HTTP status, 0 when the server could not be reached
        if (status != 200 && status != -1) {
            // A status of 0 maps to NET_STATE_ERROR; any other non-200 status, for example 500,
            // maps to NET_STATE_OTHER.
            AppUtils.showNetErrorToast(activity, (status == 0 ? NetState.NET_STATE_ERROR : NetState.NET_STATE_OTHER).getCode());
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The last argument true makes this dialog cancelable with the back key.
        activity.progressDialog = ProgressDialog.show(activity, "", "加载中...",
                false, true);
    }

    final SearchResultActivity activity;
}
