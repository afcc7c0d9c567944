/*
 * Caches one edit row's views, plus the job id shown in it, so rebinding and clicks skip view
 * lookups.
 */
package com.calrodor.pantry.android.activity;

import android.widget.Button;
import android.widget.TextView;

final class FavoriteEditViewHolder
{
  public TextView companyNameTv;
  public Button deleteButton;
  public TextView jobNameTv;
  /**
   * Set on every bind; the delete click passes it to the dialog.
   */
  public String jobKey;
  public Button leftButton;
  public TextView leftStatusTv;
  public TextView remarkTv;
  public TextView specificTv;
}
