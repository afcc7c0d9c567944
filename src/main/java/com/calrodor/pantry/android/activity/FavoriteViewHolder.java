/*
 * Caches a favorites row's four text views for reuse by FavoriteAdapter.
 */
package com.calrodor.pantry.android.activity;

import android.widget.TextView;

final class FavoriteViewHolder
{
  TextView companyNameTv;
  TextView jobNameTv;
  TextView remarkTv;
  TextView specificTv;
}
