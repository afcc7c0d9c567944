package com.calrodor.pantry.android.activity;

import android.content.Intent;
import android.view.View;

final class FavoriteEditToFavoriteClickListener
  implements View.OnClickListener
{
  final FavoriteEditActivity favoriteEditActivity;

  FavoriteEditToFavoriteClickListener(FavoriteEditActivity paramFavoriteEditActivity)
  {
    this.favoriteEditActivity = paramFavoriteEditActivity;
  }

  public final void onClick(View paramView)
  {
    Intent localIntent = new Intent();
    localIntent.setClass(this.favoriteEditActivity, FavoriteActivity.class);
    this.favoriteEditActivity.startActivity(localIntent);
    this.favoriteEditActivity.finish();
  }
}
