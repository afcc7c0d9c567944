/*
 * Leaves edit mode by starting FavoriteActivity and finishing the edit screen.
 */
package com.calrodor.pantry.android.activity;

import android.content.Intent;
import android.view.View;

final class FavoriteEditToFavoriteClickListener
  implements View.OnClickListener
{
  final FavoriteEditActivity favoriteEditActivity;

  FavoriteEditToFavoriteClickListener(FavoriteEditActivity activity)
  {
    this.favoriteEditActivity = activity;
  }

  public final void onClick(View view)
  {
    Intent intent = new Intent();
    intent.setClass(this.favoriteEditActivity, FavoriteActivity.class);
    this.favoriteEditActivity.startActivity(intent);
    // Finishing after the start keeps the edit screen off the back stack, so Back does not return
    // to it.
    this.favoriteEditActivity.finish();
  }
}
