/*
 * Makes SearchResultActivity's page select button clickable again whenever the dialog this
 * listener is attached to is dismissed, however it was closed.
 */
package com.calrodor.pantry.android.activity;

import android.content.DialogInterface;

final class SearchResultDismissListener implements DialogInterface.OnDismissListener {

    SearchResultDismissListener(SearchResultActivity searchResultActivity) {
        this.activity = searchResultActivity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.selPageButton.setClickable(true);
    }
    
    final SearchResultActivity activity;
}
