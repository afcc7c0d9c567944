/*
 * Opens the detail screen for a tapped search result, passing its Recipe as the "jobVo" extra with
 * the action "SearchResultActivity".
 */
package com.calrodor.pantry.android.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.calrodor.pantry.android.model.Recipe;

final class SearchResultItemClickListener2
  implements AdapterView.OnItemClickListener
{
  final SearchResultActivity searchResultActivity;

  SearchResultItemClickListener2(SearchResultActivity activity)
  {
    this.searchResultActivity = activity;
  }

  public final void onItemClick(AdapterView parent, View view, int position, long id)
  {
    // position indexes resultList directly, so the list rows must match resultList one to one.
    Recipe job = (Recipe)this.searchResultActivity.resultList.get(position);
    Intent intent = new Intent();
    intent.setAction("SearchResultActivity");
    intent.setClass(this.searchResultActivity, JobDetailActivity.class);
    intent.putExtra("jobVo", job);
    // Unlike the favorites click, this screen is not finished, so Back returns to the results.
    this.searchResultActivity.startActivity(intent);
  }
}
