package com.calrodor.pantry.android.activity;

import android.widget.AbsListView;

final class FavoriteScrollListener
  implements AbsListView.OnScrollListener
{
  final FavoriteActivity favoriteActivity;

  FavoriteScrollListener(FavoriteActivity paramFavoriteActivity)
  {
    this.favoriteActivity = paramFavoriteActivity;
  }

  public final void onScroll(AbsListView paramAbsListView, int paramInt1, int paramInt2, int paramInt3)
  {
    this.favoriteActivity.pageSize = paramInt2;
    this.favoriteActivity.loadOffset = (paramInt1 + paramInt2 - 1);
    if (paramInt3 == 1 + this.favoriteActivity.favoriteCount)
      this.favoriteActivity.listView.removeFooterView(this.favoriteActivity.footerView);
  }

  public final void onScrollStateChanged(AbsListView paramAbsListView, int paramInt)
  {
    this.favoriteActivity.adapter.getCount();
  }
}
