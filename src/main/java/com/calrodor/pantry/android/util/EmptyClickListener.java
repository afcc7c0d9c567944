/*
 * Does nothing on click; the AlertDialog dismisses itself after the neutral button is pressed, so
 * the dialog still closes.
 */
package com.calrodor.pantry.android.util;

import android.content.DialogInterface;

final class EmptyClickListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
