/*
 * Handles a tap in the page picker list. The 0-based row position becomes a 1-based page (position
 * 0 loads page 1), that page is loaded, and the dialog is closed.
 */
package com.calrodor.pantry.android.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

/**
 * 翻页事件
 */
final class SearchResultPageItemListener implements AdapterView.OnItemClickListener {

    SearchResultPageItemListener(SearchResultActivity searchResultActivity,
            Dialog dialog) {
        this.activity = searchResultActivity;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {

        activity.currentPage = position + 1;
        activity.loadSearchResult();
        // Closing the dialog fires its dismiss listener, if one is set, after the load has
        // started.
        dialog.dismiss();
        
    }
           
    private final Dialog dialog;

    final SearchResultActivity activity;
}
