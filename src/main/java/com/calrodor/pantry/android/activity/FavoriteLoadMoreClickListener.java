/*
 * Shows a loading label on the load-more view and runs LoadMoreRunnable through the activity's
 * handler half a second later.
 */
package com.calrodor.pantry.android.activity;

import android.view.View;

final class FavoriteLoadMoreClickListener
  implements View.OnClickListener
{
  final FavoriteActivity favoriteActivity;

  FavoriteLoadMoreClickListener(FavoriteActivity activity)
  {
    this.favoriteActivity = activity;
  }

  public final void onClick(View view)
  {
    this.favoriteActivity.loadMoreView.setText("正在加载中...");
    // The 500 ms delay lets the loading text appear before the load runs.
    this.favoriteActivity.handler.postDelayed(new LoadMoreRunnable(this), 500L);
  }
}
