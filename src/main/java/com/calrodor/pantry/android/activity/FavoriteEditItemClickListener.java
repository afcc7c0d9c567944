/*
 * Handles the two buttons of a favorites edit row. The left button toggles that row's delete
 * button, and the activity's selectedHolder keeps at most one open. The delete button opens the
 * delete dialog for the row's position and job id.
 */
package com.calrodor.pantry.android.activity;

import android.view.View;

final class FavoriteEditItemClickListener
  implements View.OnClickListener
{
  final FavoriteEditAdapter adapter;
  private final FavoriteEditViewHolder holder;
  private final int position;

  FavoriteEditItemClickListener(FavoriteEditAdapter adapter, FavoriteEditViewHolder holder, int position)
  {
    this.adapter = adapter;
    this.holder = holder;
    this.position = position;
  }

  public final void onClick(View view)
  {
    if (view == this.holder.leftButton)
    {
      // The left button's tag, "invisible" or "visible", records whether this row's delete button
      // is shown.
      if ("invisible".equals(view.getTag().toString()))
      {
        // Closing the previously selected row first keeps only one delete button visible at a
        // time.
        if (this.adapter.favoriteEditActivity.selectedHolder != null)
        {
          this.adapter.favoriteEditActivity.selectedHolder.leftStatusTv.setBackgroundResource(R.drawable.yuan1);
          this.adapter.favoriteEditActivity.selectedHolder.deleteButton.setVisibility(View.INVISIBLE);
          this.adapter.favoriteEditActivity.selectedHolder.leftButton.setTag("invisible");
        }
        this.holder.leftStatusTv.setBackgroundResource(R.drawable.yuan2);
        this.holder.deleteButton.setVisibility(View.VISIBLE);
        view.setTag("visible");
        this.adapter.favoriteEditActivity.selectedHolder = this.holder;
      }
      else
      {
        this.holder.leftStatusTv.setBackgroundResource(R.drawable.yuan1);
        this.holder.deleteButton.setVisibility(View.INVISIBLE);
        view.setTag("invisible");
      }
    }
    if (view == this.holder.deleteButton)
      FavoriteEditActivity.showDeleteDialog(this.adapter.favoriteEditActivity, this.position, this.holder.jobKey);
  }
}
