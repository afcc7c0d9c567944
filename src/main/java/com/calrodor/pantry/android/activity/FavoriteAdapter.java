package com.calrodor.pantry.android.activity;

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
  List jobs;

  public FavoriteAdapter(FavoriteActivity paramFavoriteActivity, List paramList)
  {
    this.favoriteActivity = paramFavoriteActivity;
    this.jobs = paramList;
  }

  public final void addItem(Recipe paramJobVo)
  {
    this.jobs.add(paramJobVo);
  }

  public final int getCount()
  {
    return this.jobs.size();
  }

  public final Object getItem(int paramInt)
  {
    return this.jobs.get(paramInt);
  }

  public final long getItemId(int paramInt)
  {
    return paramInt;
  }

  public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    FavoriteViewHolder localFavoriteViewHolder;
    if (paramView == null)
    {
      paramView = this.favoriteActivity.inflater.inflate(R.layout.search_result_adapter_layout, null);
      localFavoriteViewHolder = new FavoriteViewHolder();
      localFavoriteViewHolder.jobNameTv = ((TextView)paramView.findViewById(R.id.item_job_name_tv));
      localFavoriteViewHolder.companyNameTv = ((TextView)paramView.findViewById(R.id.item_company_name_tv));
      localFavoriteViewHolder.specificTv = ((TextView)paramView.findViewById(R.id.item_specific_tv));
      localFavoriteViewHolder.remarkTv = ((TextView)paramView.findViewById(R.id.item_remark_tv));
      paramView.setTag(localFavoriteViewHolder);
    }
    else
    {
      localFavoriteViewHolder = (FavoriteViewHolder)paramView.getTag();
    }
    Recipe localRecipe = (Recipe)this.jobs.get(paramInt);
    if ((localRecipe.getExpired() != null) && (localRecipe.getExpired().equals("1")))
    {
      String str4 = String.valueOf(localRecipe.getJob()) + "(已过期)";
      AppUtils.highlightText(localFavoriteViewHolder.jobNameTv, str4, "(已过期)", -65536);
    }
    else
    {
      localFavoriteViewHolder.jobNameTv.setText(localRecipe.getJob());
    }
    String str7 = localRecipe.getJobAddress() != null ? localRecipe.getJobAddress() : "";
    localFavoriteViewHolder.companyNameTv.setText(String.valueOf(localRecipe.getCompany()) + "-" + str7);
    String str5 = AppUtils.formatRelativeTime(localRecipe.getUpdateTime());
    String str2 = localRecipe.getOrigin();
    String str9 = String.valueOf(str5) + "更新于" + str2;
    AppUtils.highlightText(localFavoriteViewHolder.specificTv, str9, str5, -16777216);
    if ((localRecipe.getRemark() != null) && (!"".equals(localRecipe.getRemark().trim())))
    {
      localFavoriteViewHolder.remarkTv.setVisibility(0);
      String str12 = "备注：" + localRecipe.getRemark().trim();
      int k = this.favoriteActivity.getResources().getColor(R.color.pantry_orienge);
      AppUtils.highlightText(localFavoriteViewHolder.remarkTv, str12, "备注：", k);
    }
    else
    {
      localFavoriteViewHolder.remarkTv.setText("");
      localFavoriteViewHolder.remarkTv.setVisibility(8);
    }
    paramView.setClickable(true);
    paramView.setOnClickListener(new FavoriteItemClickListener(this, paramInt));
    return paramView;
  }
}
