/*
 * Feeds the favorites edit list, reading straight from FavoriteEditActivity.favorites, so any
 * removal there shows on the next redraw. Each row shows the same job text as the plain favorites
 * list, plus a left toggle button and a delete button. Binding resets the row to its unselected
 * state. It then hands both buttons to a single FavoriteEditItemClickListener, which shows and
 * hides the delete button and opens the delete dialog.
 */
package com.calrodor.pantry.android.activity;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.calrodor.pantry.android.model.Recipe;
import com.calrodor.pantry.android.util.AppUtils;

final class FavoriteEditAdapter extends BaseAdapter
{
  final FavoriteEditActivity favoriteEditActivity;
  private LayoutInflater inflater;

  public FavoriteEditAdapter(FavoriteEditActivity activity, Context context)
  {
    this.favoriteEditActivity = activity;
    this.inflater = LayoutInflater.from(context);
  }

  public final int getCount()
  {
    return this.favoriteEditActivity.favorites.size();
  }

  public final Object getItem(int position)
  {
    return this.favoriteEditActivity.favorites.get(position);
  }

  /**
   * All rows report id 0, so ids cannot tell items apart.
   */
  public final long getItemId(int position)
  {
    return 0L;
  }

  public final View getView(int position, View convertView, ViewGroup parent)
  {
    FavoriteEditViewHolder holder;
    if (convertView == null)
    {
      holder = new FavoriteEditViewHolder();
      convertView = this.inflater.inflate(R.layout.favorite_edit_adapter_layout, null);
      holder.leftButton = ((Button)convertView.findViewById(R.id.favorite_edit__left_btn));
      holder.leftStatusTv = ((TextView)convertView.findViewById(R.id.favorite_edit__left_status_tv));
      holder.jobNameTv = ((TextView)convertView.findViewById(R.id.favorite_edit_item_job_name_tv));
      holder.companyNameTv = ((TextView)convertView.findViewById(R.id.favorite_edit_item_company_name_tv));
      holder.specificTv = ((TextView)convertView.findViewById(R.id.favorite_edit_item_specific_tv));
      holder.deleteButton = ((Button)convertView.findViewById(R.id.favorite_edit_del_btn));
      holder.remarkTv = ((TextView)convertView.findViewById(R.id.favorite_edit_item_remark_tv));
      convertView.setTag(holder);
    }
    else
    {
      holder = (FavoriteEditViewHolder)convertView.getTag();
    }
    Recipe job = (Recipe)this.favoriteEditActivity.favorites.get(position);
    // The job id is kept on the holder so the delete click can pass it on without reading the list
    // again.
    holder.jobKey = job.getJobId();
    if ((job.getExpired() != null) && (job.getExpired().equals("1")))
    {
      String expiredJob = String.valueOf(job.getJob()) + "(已过期)";
      AppUtils.highlightText(holder.jobNameTv, expiredJob, "(已过期)", Color.RED);
    }
    else
    {
      holder.jobNameTv.setText(job.getJob());
    }
    String address = job.getJobAddress() != null ? job.getJobAddress() : "";
    holder.companyNameTv.setText(String.valueOf(job.getCompany()) + "-" + address);
    String updateTime = AppUtils.formatRelativeTime(job.getUpdateTime());
    String origin = job.getOrigin();
    String specific = String.valueOf(updateTime) + "更新于" + origin;
    AppUtils.highlightText(holder.specificTv, specific, updateTime, Color.BLACK);
    // Unlike FavoriteAdapter, an all-space remark is not treated as empty here: it shows the view
    // with only the "备注：" prefix after trimming.
    if ((job.getRemark() != null) && (!"".equals(job.getRemark())))
    {
      holder.remarkTv.setVisibility(View.VISIBLE);
      String remark = "备注：" + job.getRemark().trim();
      int remarkColor = this.favoriteEditActivity.getResources().getColor(R.color.pantry_orienge);
      AppUtils.highlightText(holder.remarkTv, remark, "备注：", remarkColor);
    }
    else
    {
      holder.remarkTv.setText("");
      holder.remarkTv.setVisibility(View.GONE);
    }
    // Each bind resets the row to unselected (yuan1 background, hidden delete button, tag
    // "invisible"), so a recycled view never carries another row's open delete button; that tag
    // string is what the click listener tests.
    holder.leftStatusTv.setBackgroundResource(R.drawable.yuan1);
    holder.deleteButton.setVisibility(View.INVISIBLE);
    holder.leftButton.setTag("invisible");
    // One listener serves both buttons and tells them apart by comparing the clicked view.
    FavoriteEditItemClickListener listener = new FavoriteEditItemClickListener(this, holder, position);
    holder.leftButton.setOnClickListener(listener);
    holder.deleteButton.setOnClickListener(listener);
    return convertView;
  }
}
