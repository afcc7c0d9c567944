/*
 * Handler whose messages change the arrow icons on SearchResultActivity's page buttons. A message
 * with what 10 puts the left arrow on the left side of the previous-page button. A message with
 * what 20 puts the right arrow on the right side of the next-page button. Any other what value
 * changes nothing.
 */
package com.calrodor.pantry.android.activity;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

final class SearchResultHandler extends Handler {

    SearchResultHandler(SearchResultActivity searchResultActivity) {
        this.activity = searchResultActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        if (msg.what == 10) {
            Drawable drawable = activity.getResources().getDrawable(
                    R.drawable.jian_left);
            // The intrinsic-bounds variant sizes the drawable itself, so no separate setBounds
            // call is needed.
            activity.beforePageButton.setCompoundDrawablesWithIntrinsicBounds(
                    drawable, null, null, null);
        } else if (msg.what == 20) {
            Drawable drawable = activity.getResources().getDrawable(
                    R.drawable.jian_right);
            activity.nextPageButton.setCompoundDrawablesWithIntrinsicBounds(
                    null, null, drawable, null);
        }
    }

    final SearchResultActivity activity;
}
