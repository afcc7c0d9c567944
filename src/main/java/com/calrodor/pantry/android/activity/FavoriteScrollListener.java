/*
 * Tracks the favorites list's scroll position for paging, and drops the load-more footer once
 * every favorite is in the list.
 */
package com.calrodor.pantry.android.activity;

import android.widget.AbsListView;

final class FavoriteScrollListener
  implements AbsListView.OnScrollListener
{
  final FavoriteActivity favoriteActivity;

  FavoriteScrollListener(FavoriteActivity activity)
  {
    this.favoriteActivity = activity;
  }

  public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
  {
    this.favoriteActivity.pageSize = visibleItemCount;
    // loadOffset is the index of the last visible row: with rows 10 to 19 visible it is 10 + 10 -
    // 1 = 19.
    this.favoriteActivity.loadOffset = (firstVisibleItem + visibleItemCount - 1);
    // The footer counts as one item, so a total of favoriteCount plus one means all favorites are
    // loaded.
    if (totalItemCount == 1 + this.favoriteActivity.favoriteCount)
      this.favoriteActivity.listView.removeFooterView(this.favoriteActivity.footerView);
  }

  public final void onScrollStateChanged(AbsListView view, int scrollState)
  {
    this.favoriteActivity.adapter.getCount();
  }
}
