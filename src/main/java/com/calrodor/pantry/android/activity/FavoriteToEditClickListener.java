package com.calrodor.pantry.android.activity;

import android.content.Intent;
import android.view.View;

final class FavoriteToEditClickListener
  implements View.OnClickListener
{
  final FavoriteActivity favoriteActivity;

  FavoriteToEditClickListener(FavoriteActivity paramFavoriteActivity)
  {
    this.favoriteActivity = paramFavoriteActivity;
  }

  public final void onClick(View paramView)
  {
    Intent localIntent = new Intent();
    localIntent.setClass(this.favoriteActivity, FavoriteEditActivity.class);
    this.favoriteActivity.startActivity(localIntent);
    this.favoriteActivity.finish();
  }
}
