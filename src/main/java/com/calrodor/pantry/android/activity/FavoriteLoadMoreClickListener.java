package com.calrodor.pantry.android.activity;

import android.view.View;

final class FavoriteLoadMoreClickListener
  implements View.OnClickListener
{
  final FavoriteActivity favoriteActivity;

  FavoriteLoadMoreClickListener(FavoriteActivity paramFavoriteActivity)
  {
    this.favoriteActivity = paramFavoriteActivity;
  }

  public final void onClick(View paramView)
  {
    this.favoriteActivity.loadMoreView.setText("正在加载中...");
    this.favoriteActivity.handler.postDelayed(new LoadMoreRunnable(this), 500L);
  }
}
