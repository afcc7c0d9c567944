/*
 * Feeds the favorites list in FavoriteActivity. Each row shows a job name, company and address,
 * the relative update time with its origin, and an optional remark. Tapping a row opens that job's
 * detail. Rows reuse inflated views through a FavoriteViewHolder kept in the view's tag.
 */
package com.calrodor.pantry.android.activity;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calrodor.pantry.android.model.Recipe;
import com.calrodor.pantry.android.util.AppUtils;

import java.util.List;

final class FavoriteAdapter extends BaseAdapter
{
  final FavoriteActivity favoriteActivity;
  /**
   * Backing list of Recipe items; addItem appends here and getView reads it by position.
   */
  List jobs;

  public FavoriteAdapter(FavoriteActivity activity, List jobs)
  {
    this.favoriteActivity = activity;
    this.jobs = jobs;
  }

  public final void addItem(Recipe job)
  {
    this.jobs.add(job);
  }

  public final int getCount()
  {
    return this.jobs.size();
  }

  public final Object getItem(int position)
  {
    return this.jobs.get(position);
  }

  public final long getItemId(int position)
  {
    return position;
  }

  public final View getView(int position, View convertView, ViewGroup parent)
  {
    FavoriteViewHolder holder;
    // On first use a row view inflates the layout and caches its four TextViews in a holder;
    // recycled views take the holder back from their tag and skip findViewById.
    if (convertView == null)
    {
      convertView = this.favoriteActivity.inflater.inflate(R.layout.search_result_adapter_layout, null);
      holder = new FavoriteViewHolder();
      holder.jobNameTv = ((TextView)convertView.findViewById(R.id.item_job_name_tv));
      holder.companyNameTv = ((TextView)convertView.findViewById(R.id.item_company_name_tv));
      holder.specificTv = ((TextView)convertView.findViewById(R.id.item_specific_tv));
      holder.remarkTv = ((TextView)convertView.findViewById(R.id.item_remark_tv));
      convertView.setTag(holder);
    }
    else
    {
      holder = (FavoriteViewHolder)convertView.getTag();
    }
    Recipe job = (Recipe)this.jobs.get(position);
    // Only an expired value of exactly "1" adds the "(已过期)" suffix, painted red by highlightText;
    // any other value, including null, shows the bare name.
    if ((job.getExpired() != null) && (job.getExpired().equals("1")))
    {
      String expiredJob = String.valueOf(job.getJob()) + "(已过期)";
      AppUtils.highlightText(holder.jobNameTv, expiredJob, "(已过期)", Color.RED);
    }
    else
    {
      holder.jobNameTv.setText(job.getJob());
    }
    // A null address becomes "", so a job with company "X" and no address reads "X-";
    // String.valueOf turns a null company into the text "null".
    String address = job.getJobAddress() != null ? job.getJobAddress() : "";
    holder.companyNameTv.setText(String.valueOf(job.getCompany()) + "-" + address);
    String updateTime = AppUtils.formatRelativeTime(job.getUpdateTime());
    String origin = job.getOrigin();
    String specific = String.valueOf(updateTime) + "更新于" + origin;
    // Only the relative-time part of the line is highlighted black.
    AppUtils.highlightText(holder.specificTv, specific, updateTime, Color.BLACK);
    // Remarks made only of spaces count as empty. The view is then hidden and its text cleared,
    // which matters because a recycled view may still show an earlier row's remark.
    if ((job.getRemark() != null) && (!"".equals(job.getRemark().trim())))
    {
      holder.remarkTv.setVisibility(View.VISIBLE);
      String remark = "备注：" + job.getRemark().trim();
      int remarkColor = this.favoriteActivity.getResources().getColor(R.color.pantry_orienge);
      AppUtils.highlightText(holder.remarkTv, remark, "备注：", remarkColor);
    }
    else
    {
      holder.remarkTv.setText("");
      holder.remarkTv.setVisibility(View.GONE);
    }
    convertView.setClickable(true);
    // A new listener on each bind ties the click to the current position.
    // FavoriteItemClickListener reads favoriteActivity.favorites at that index, not this adapter's
    // jobs list.
    convertView.setOnClickListener(new FavoriteItemClickListener(this, position));
    return convertView;
  }
}
