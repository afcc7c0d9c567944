/*
 * Checks for a newer app version while MainActivity starts. The background step fetches update
 * info using the CHANNEL_NAME meta value and the installed version code. If the server reports a
 * higher version code, it posts a notification whose intent opens MoreActivity with the "update"
 * action and the version details as extras. Whatever the outcome, onPostExecute then calls
 * enterApp.
 */
package com.calrodor.pantry.android.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import java.util.Map;

import com.calrodor.pantry.android.model.NetState;
import com.calrodor.pantry.android.util.AppUtils;
import com.calrodor.pantry.android.util.NotificationHelper;

/**
 * 检测更新通知栏
 */
final class UpdateCheckTask extends AsyncTask<Object, Integer, Object> {

    UpdateCheckTask(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    protected Object doInBackground(Object... params) {

        String channelCode = AppUtils.getMetaString(activity, "CHANNEL_NAME");
        int versionCode = AppUtils.getVersionCode(activity);

        Map<String, Object> map = AppUtils.fetchUpdateInfo("Mobile", channelCode,
                versionCode);
        // Unlike CheckUpdateTask, no statuCode is checked here; only the network status and the
        // numeric version comparison decide whether to notify.
        if (((Integer) map.get("status")).intValue() == NetState.NET_STATE_OK
                .getCode()) {
            String tmpStr = "" + map.get("versionCode");
            if (map.get("versionCode") != null && !AppUtils.isBlank(tmpStr)) {
            	this.versionCode = Integer.parseInt(tmpStr);

                // For example, installed version 12 and server version 13 trigger the
                // notification, while a server version of 12 or lower posts nothing.
                if (versionCode < this.versionCode) {
                    String version = (String) map.get("version");
                    modifyText = "" + map.get("updateContent");
                    Log.i("MainActivity", "有更新");

                    Intent intent = new Intent();
                    intent.setAction("update");
                    intent.setClass(activity.getApplicationContext(),
                            MoreActivity.class);
                    intent.putExtra("versionCode", this.versionCode);
                    intent.putExtra("modify", modifyText);
                    intent.putExtra("version", version);
                    // toString requires a non-null updateUrl; a missing value makes it throw
                    // NullPointerException.
                    intent.putExtra("updateUrl", map.get(
                            "updateUrl").toString());

                    NotificationHelper helper = new NotificationHelper(
                            activity, "茶水间客户端有更新", "Android版最新版本"
                                    + version + "上线了。");
                    helper.setIntent(intent);

                    helper.show();
                }
            }
        }

        // The result is not used, because onPostExecute always continues with enterApp.
        return null;
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        activity.enterApp();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    private int versionCode;
    private String modifyText;

    final MainActivity activity;
}
