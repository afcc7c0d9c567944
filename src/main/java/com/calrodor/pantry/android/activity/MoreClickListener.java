/*
 * Handles clicks on MoreActivity's rows by view id. Most rows build an Intent that names an
 * activity class in the app's package. The update row starts a CheckUpdateTask, and the quit row
 * shows the exit dialog. After the switch, a built intent is started and, above API level DONUT,
 * the transition animation is turned off. Unknown ids do nothing.
 */
package com.calrodor.pantry.android.activity;

import android.content.Intent;
import android.os.Build;
import android.view.View;

import com.calrodor.pantry.android.util.AppUtils;

/**
 * 更多页面单击事件
 */
final class MoreClickListener implements View.OnClickListener {

    MoreClickListener(MoreActivity moreActivity) {
        this.activity = moreActivity;
    }

    @Override
    public void onClick(View v) {
        // The intent stays null for the update row, the quit row and unknown ids, so no activity
        // is started for them.
        Intent intent = null;

        switch (v.getId()) {
        case R.id.more_micoro_card_lay:
            intent = new Intent();
            intent.setClassName(activity.getPackageName(),
                    "com.calrodor.pantry.android.activity.UserInfoActivity");
            break;

        case R.id.more_back_lay:
            intent = new Intent();
            intent.setClassName(activity.getPackageName(),
                    "com.calrodor.pantry.android.activity.FeedBackActivity");
            break;
        case R.id.more_check_update_lay:
            (new CheckUpdateTask(activity)).execute();
            break;
        case R.id.more_about_lay:
            intent = new Intent();
            intent.setClassName(activity.getPackageName(),
                    "com.calrodor.pantry.android.activity.AboutActivity");
            break;
        case R.id.more_help_lay:
            intent = new Intent();
            intent.setClassName(activity.getPackageName(),
                    "com.calrodor.pantry.android.activity.WebViewActivity");
            // WebViewActivity receives the help page's address from the app's assets and the
            // screen title through these extras.
            intent.putExtra("url", "file:///android_asset/help.html");
            intent.putExtra("title", "帮助");
            break;
        case R.id.more_quit_lay:
            AppUtils.showExitDialog(activity);
            break;

        default:
            break;
        }

        if (intent != null) {
            activity.startActivity(intent);
            // overridePendingTransition is available only from API level 5, so the version check
            // keeps older devices from calling it; passing 0 and 0 shows no animation.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.DONUT) {
                new MoreClickHolder(this);
                activity.overridePendingTransition(0, 0);
            }
        }

    }

    final MoreActivity activity;

}
