/*
 * Dialog button listener that calls MainActivity.enterApp no matter which button was pressed,
 * because the which argument is ignored.
 */
package com.calrodor.pantry.android.activity;

import android.content.DialogInterface;

final class MainDialogListener implements DialogInterface.OnClickListener {

    MainDialogListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.enterApp();
    }
    
    final MainActivity activity;
}
