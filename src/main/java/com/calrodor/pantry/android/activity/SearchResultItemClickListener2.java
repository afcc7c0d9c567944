package com.calrodor.pantry.android.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.calrodor.pantry.android.model.Recipe;

final class SearchResultItemClickListener2
  implements AdapterView.OnItemClickListener
{
  final SearchResultActivity searchResultActivity;

  SearchResultItemClickListener2(SearchResultActivity paramSearchResultActivity)
  {
    this.searchResultActivity = paramSearchResultActivity;
  }

  public final void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    Recipe localJobVo = (Recipe)this.searchResultActivity.resultList.get(paramInt);
    Intent localIntent = new Intent();
    localIntent.setAction("SearchResultActivity");
    localIntent.setClass(this.searchResultActivity, JobDetailActivity.class);
    localIntent.putExtra("jobVo", localJobVo);
    this.searchResultActivity.startActivity(localIntent);
  }
}
