package com.calrodor.pantry.android.activity;

import android.content.Intent;
import android.view.View;

import com.calrodor.pantry.android.model.Recipe;

final class FavoriteItemClickListener
  implements View.OnClickListener
{
  final FavoriteAdapter favoriteAdapter;
  private final int position;

  FavoriteItemClickListener(FavoriteAdapter paramFavoriteAdapter, int paramInt)
  {
    this.favoriteAdapter = paramFavoriteAdapter;
    this.position = paramInt;
  }

  public final void onClick(View paramView)
  {
    Recipe localJobVo = (Recipe)this.favoriteAdapter.favoriteActivity.favorites.get(this.position);
    Intent localIntent = new Intent();
    localIntent.setAction("FavoriteActivity");
    localIntent.setClassName(this.favoriteAdapter.favoriteActivity.getPackageName(), "com.calrodor.pantry.android.activity.JobDetailActivity");
    localIntent.setClass(this.favoriteAdapter.favoriteActivity, JobDetailActivity.class);
    localIntent.putExtra("jobVo", localJobVo);
    this.favoriteAdapter.favoriteActivity.startActivity(localIntent);
    this.favoriteAdapter.favoriteActivity.finish();
  }
}
