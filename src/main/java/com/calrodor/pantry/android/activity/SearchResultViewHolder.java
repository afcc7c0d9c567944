package com.calrodor.pantry.android.activity;

import android.widget.TextView;

/**
 * Caches one JobRecommendActivity result row's text views so getView skips repeated findViewById
 * calls.
 */
final class SearchResultViewHolder {
    
    /** 岗位名. */
    TextView jobName;

    /** 公司名. */
    TextView companyName;

    /** 地点和更新时间. */
    TextView specificText;

    /** 已读. */
    TextView readText;
    
    /** The adapter.  */
    final SearchResultAdapter adapter;
    
    /**
     * Instantiates a new search result view holder.
     *
     * @param nowAdapter the now adapter
     */
    SearchResultViewHolder(SearchResultAdapter nowAdapter) {
        adapter = nowAdapter;
    }
}
