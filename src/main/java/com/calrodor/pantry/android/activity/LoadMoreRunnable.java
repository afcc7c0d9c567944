/*
 * Runs the delayed load-more step: FavoriteActivity.loadMore adds data, the adapter is told to
 * redraw, and the footer label goes back to its idle text.
 */
package com.calrodor.pantry.android.activity;

final class LoadMoreRunnable
  implements Runnable
{
  final FavoriteLoadMoreClickListener loadMoreClickListener;

  LoadMoreRunnable(FavoriteLoadMoreClickListener listener)
  {
    this.loadMoreClickListener = listener;
  }

  public final void run()
  {
    FavoriteActivity.loadMore(this.loadMoreClickListener.favoriteActivity);
    // Must follow loadMore so the list sees the new items.
    this.loadMoreClickListener.favoriteActivity.adapter.notifyDataSetChanged();
    this.loadMoreClickListener.favoriteActivity.loadMoreView.setText("更多...");
  }
}
