package com.calrodor.pantry.android.activity;

import android.view.View;

final class FavoriteEditItemClickListener
  implements View.OnClickListener
{
  final FavoriteEditAdapter adapter;
  private final FavoriteEditViewHolder holder;
  private final int position;

  FavoriteEditItemClickListener(FavoriteEditAdapter paramFavoriteEditAdapter, FavoriteEditViewHolder paramFavoriteEditViewHolder, int paramInt)
  {
    this.adapter = paramFavoriteEditAdapter;
    this.holder = paramFavoriteEditViewHolder;
    this.position = paramInt;
  }

  public final void onClick(View paramView)
  {
    if (paramView == this.holder.leftButton)
    {
      if ("invisible".equals(paramView.getTag().toString()))
      {
        if (this.adapter.favoriteEditActivity.selectAdapter != null)
        {
          this.adapter.favoriteEditActivity.selectAdapter.leftStatusTv.setBackgroundResource(R.drawable.yuan1);
          this.adapter.favoriteEditActivity.selectAdapter.deleteButton.setVisibility(4);
          this.adapter.favoriteEditActivity.selectAdapter.leftButton.setTag("invisible");
        }
        this.holder.leftStatusTv.setBackgroundResource(R.drawable.yuan2);
        this.holder.deleteButton.setVisibility(0);
        paramView.setTag("visible");
        this.adapter.favoriteEditActivity.selectAdapter = this.holder;
      }
      else
      {
        this.holder.leftStatusTv.setBackgroundResource(R.drawable.yuan1);
        this.holder.deleteButton.setVisibility(4);
        paramView.setTag("invisible");
      }
    }
    if (paramView == this.holder.deleteButton)
      FavoriteEditActivity.showDeleteDialog(this.adapter.favoriteEditActivity, this.position, this.holder.jobKey);
  }
}
