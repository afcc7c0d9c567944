/*
 * Runs the update check for MoreActivity off the UI thread. onPreExecute shows a progress dialog
 * and stores it on the activity. doInBackground fetches update info using the app's CHANNEL_NAME
 * meta value and the installed version code, then fills the versionCode, version and updateUrl
 * fields. onPostExecute dismisses the dialog and shows an update dialog, an error toast or a
 * network error toast. The Boolean result is false only when the fetch status is not NET_STATE_OK.
 */
package com.calrodor.pantry.android.activity;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import java.util.Map;

import com.calrodor.pantry.android.model.NetState;
import com.calrodor.pantry.android.util.AppUtils;

/**
 * 检查更新
 */
final class CheckUpdateTask extends AsyncTask<Object, Object, Object> {

    CheckUpdateTask(MoreActivity moreActivity) {
        this.activity = moreActivity;
    }

    @Override
    protected Object doInBackground(Object... params) {
        String channelCode = AppUtils.getMetaString(activity, "CHANNEL_NAME");
        int versionCode = AppUtils.getVersionCode(activity);
        Map<String, Object> map = AppUtils.fetchUpdateInfo("Mobile", channelCode,
                versionCode);
        // Kept in a field so onPostExecute can pass it to the network error toast; a missing
        // "status" entry makes the unboxing throw NullPointerException.
        status = ((Integer) map.get("status")).intValue();
        boolean hint = true;

        if (status == NetState.NET_STATE_OK.getCode()) {

            String tmpStr = "" + map.get("statuCode");
            // Only a "SUCCESS" statuCode reads the server's version fields. Any other code falls
            // back to the installed version code and name, so the update dialog is shown with the
            // current version.
            if (!AppUtils.isBlank(tmpStr) && "SUCCESS".equals(tmpStr)) {
                tmpStr = "" + map.get("versionCode");
                // A missing or blank server versionCode leaves versionCode at -1, which leads to
                // the error toast.
                if (map.get("versionCode") != null && !AppUtils.isBlank(tmpStr)) {
                    // A non-numeric server value makes Integer.valueOf throw NumberFormatException
                    // on the background thread.
                    this.versionCode = Integer.valueOf(tmpStr);
                }
                this.updateUrl = "" + map.get("updateUrl");
                System.out.println("---------updateUrl------->"
                        + updateUrl);
                this.version = "" + map.get("version");
            } else {
                this.versionCode = versionCode;
                this.version = AppUtils.getVersionName(activity);
            }
        } else {
            hint = false;
        }
        return hint;
    }

    @Override
    protected void onPostExecute(Object result) {
        Boolean hint = (Boolean) result;
        super.onPostExecute(hint);
        activity.progressDialog.dismiss();
        // hint is false only for a non-OK fetch status, and that status is what the network error
        // toast receives.
        if (hint) {
            if (this.versionCode != -1) {
                AppUtils.showUpdateDialog(activity, this.versionCode,
                        this.version, this.updateUrl);
            } else {
                AppUtils.showToast(activity, "获取更新信息错误!");
            }
        } else {
            AppUtils.showNetErrorToast(activity, status);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The last argument false makes the dialog non-cancelable, so the user waits until
        // onPostExecute dismisses it.
        activity.progressDialog = ProgressDialog.show(activity, "", "正在检测...",
                false, false);
    }

    /**
     * -1 means no version was read; onPostExecute checks for it before showing the update dialog.
     */
    private int versionCode = -1;
    private int status;
    private String version;
    private String updateUrl;

    final MoreActivity activity;
}
