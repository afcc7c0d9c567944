/*
 * Ignores the click; the AlertDialog dismisses itself after the negative button is pressed, so no
 * dismiss call is needed here.
 */
package com.calrodor.pantry.android.util;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }

}
