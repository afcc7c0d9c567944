/*
 * Opens the detail screen for a tapped favorite, passing its Recipe as the "jobVo" extra and
 * finishing the favorites screen.
 */
package com.calrodor.pantry.android.activity;

import android.content.Intent;
import android.view.View;

import com.calrodor.pantry.android.model.Recipe;

final class FavoriteItemClickListener
  implements View.OnClickListener
{
  final FavoriteAdapter favoriteAdapter;
  private final int position;

  FavoriteItemClickListener(FavoriteAdapter adapter, int position)
  {
    this.favoriteAdapter = adapter;
    this.position = position;
  }

  public final void onClick(View view)
  {
    // Reads favoriteActivity.favorites rather than the adapter's jobs list, so the two must hold
    // the same items at the same positions.
    Recipe job = (Recipe)this.favoriteAdapter.favoriteActivity.favorites.get(this.position);
    Intent intent = new Intent();
    intent.setAction("FavoriteActivity");
    // setClass on the next line replaces this component, so the explicit class is what starts; the
    // "FavoriteActivity" action travels with the intent for the receiver to read.
    intent.setClassName(this.favoriteAdapter.favoriteActivity.getPackageName(), "com.calrodor.pantry.android.activity.JobDetailActivity");
    intent.setClass(this.favoriteAdapter.favoriteActivity, JobDetailActivity.class);
    intent.putExtra("jobVo", job);
    this.favoriteAdapter.favoriteActivity.startActivity(intent);
    this.favoriteAdapter.favoriteActivity.finish();
  }
}
