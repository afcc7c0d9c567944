/*
 * Switches from the favorites list to the edit screen, finishing the list screen so it is not left
 * under the edit screen.
 */
package com.calrodor.pantry.android.activity;

import android.content.Intent;
import android.view.View;

final class FavoriteToEditClickListener
  implements View.OnClickListener
{
  final FavoriteActivity favoriteActivity;

  FavoriteToEditClickListener(FavoriteActivity activity)
  {
    this.favoriteActivity = activity;
  }

  public final void onClick(View view)
  {
    Intent intent = new Intent();
    intent.setClass(this.favoriteActivity, FavoriteEditActivity.class);
    this.favoriteActivity.startActivity(intent);
    this.favoriteActivity.finish();
  }
}
