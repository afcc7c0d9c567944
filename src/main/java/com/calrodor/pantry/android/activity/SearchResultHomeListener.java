/*
 * Home button listener that starts HomeActivity and then finishes SearchResultActivity, so the
 * results screen is not left in the back stack.
 */
package com.calrodor.pantry.android.activity;

import android.content.Intent;
import android.view.View;

final class SearchResultHomeListener implements View.OnClickListener {

    SearchResultHomeListener(SearchResultActivity searchResultActivity) {
        this.activity = searchResultActivity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(activity, HomeActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }
        
    final SearchResultActivity activity;
}
