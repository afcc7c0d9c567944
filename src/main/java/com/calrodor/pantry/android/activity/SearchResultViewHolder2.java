package com.calrodor.pantry.android.activity;

import android.widget.TextView;

/**
 * Text views of one SearchResultActivity result row, reused through the view tag.
 */
final class SearchResultViewHolder2 {

    SearchResultViewHolder2(SearchResultAdapter2 searchResultAdapter) {
        this.adapter = searchResultAdapter;
    }

    TextView nameView;
    TextView companyView;
    TextView specificView;
    final SearchResultAdapter2 adapter;
}
