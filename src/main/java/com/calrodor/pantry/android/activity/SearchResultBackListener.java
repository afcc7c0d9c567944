/*
 * Back button listener for SearchResultActivity. It hides the soft keyboard for the clicked view's
 * window and then finishes the activity.
 */
package com.calrodor.pantry.android.activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class SearchResultBackListener implements View.OnClickListener {

    SearchResultBackListener(SearchResultActivity searchResultActivity) {
        this.activity = searchResultActivity;
    }

    @Override
    public void onClick(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flag 0 hides the keyboard even if it was shown explicitly, not only when it was shown
        // implicitly.
        imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
        activity.finish();
        
    }
    
    final SearchResultActivity activity;
}
