/*
 * Handles the confirm button of the update dialog. It closes the dialog first. If external storage
 * is mounted, it starts ApkDownloadTask with the stored URL, because the task saves the APK there.
 * Otherwise it shows a toast instead.
 */
package com.calrodor.pantry.android.util;

import android.app.Activity;
import android.content.DialogInterface;

final class DownloadClickListener implements DialogInterface.OnClickListener {

    private final Activity activity;

    private final String apkUrl;

    DownloadClickListener(Activity activity, String apkUrl) {
        this.activity = activity;
        this.apkUrl = apkUrl;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (AppUtils.isSdCardMounted()) {
            // 下载APK 并安装
            ApkDownloadTask apkDownloadTask = new ApkDownloadTask(activity);
            // The URL goes in a one-element array, which doInBackground casts back to String[] and
            // reads as its first element.
            apkDownloadTask.execute(new String[]{apkUrl});
        } else {
            AppUtils.showToast(activity, "SD卡不存在");
        }
    }

}
