/*
 * Dialog button listener that closes the dialog and opens the system wireless settings screen
 * through Settings.ACTION_WIRELESS_SETTINGS.
 */
package com.calrodor.pantry.android.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

/**
 * 启动无线设置页面
 */
final class WirelessSettingsListener implements DialogInterface.OnClickListener {

    WirelessSettingsListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        
        // MainActivity is not finished here, so leaving the settings screen returns the user to
        // it.
        activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
        
    }
    
    final MainActivity activity;
}
