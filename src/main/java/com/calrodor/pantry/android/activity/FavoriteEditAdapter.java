package com.calrodor.pantry.android.activity;

import android.content.Context;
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

  public FavoriteEditAdapter(FavoriteEditActivity paramFavoriteEditActivity, Context paramContext)
  {
    this.favoriteEditActivity = paramFavoriteEditActivity;
    this.inflater = LayoutInflater.from(paramContext);
  }

  public final int getCount()
  {
    return this.favoriteEditActivity.favorites.size();
  }

  public final Object getItem(int paramInt)
  {
    return this.favoriteEditActivity.favorites.get(paramInt);
  }

  public final long getItemId(int paramInt)
  {
    return 0L;
  }

  public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    FavoriteEditViewHolder localFavoriteEditViewHolder;
    if (paramView == null)
    {
      localFavoriteEditViewHolder = new FavoriteEditViewHolder();
      paramView = this.inflater.inflate(R.layout.favorite_edit_adapter_layout, null);
      localFavoriteEditViewHolder.leftButton = ((Button)paramView.findViewById(R.id.favorite_edit__left_btn));
      localFavoriteEditViewHolder.leftStatusTv = ((TextView)paramView.findViewById(R.id.favorite_edit__left_status_tv));
      localFavoriteEditViewHolder.jobNameTv = ((TextView)paramView.findViewById(R.id.favorite_edit_item_job_name_tv));
      localFavoriteEditViewHolder.companyNameTv = ((TextView)paramView.findViewById(R.id.favorite_edit_item_company_name_tv));
      localFavoriteEditViewHolder.specificTv = ((TextView)paramView.findViewById(R.id.favorite_edit_item_specific_tv));
      localFavoriteEditViewHolder.deleteButton = ((Button)paramView.findViewById(R.id.favorite_edit_del_btn));
      localFavoriteEditViewHolder.remarkTv = ((TextView)paramView.findViewById(R.id.favorite_edit_item_remark_tv));
      paramView.setTag(localFavoriteEditViewHolder);
    }
    else
    {
      localFavoriteEditViewHolder = (FavoriteEditViewHolder)paramView.getTag();
    }
    Recipe localJobVo = (Recipe)this.favoriteEditActivity.favorites.get(paramInt);
    localFavoriteEditViewHolder.jobKey = localJobVo.getJobId();
    if ((localJobVo.getExpired() != null) && (localJobVo.getExpired().equals("1")))
    {
      String str13 = String.valueOf(localJobVo.getJob()) + "(已过期)";
      AppUtils.highlightText(localFavoriteEditViewHolder.jobNameTv, str13, "(已过期)", -65536);
    }
    else
    {
      localFavoriteEditViewHolder.jobNameTv.setText(localJobVo.getJob());
    }
    String str3 = localJobVo.getJobAddress() != null ? localJobVo.getJobAddress() : "";
    localFavoriteEditViewHolder.companyNameTv.setText(String.valueOf(localJobVo.getCompany()) + "-" + str3);
    String str7 = AppUtils.formatRelativeTime(localJobVo.getUpdateTime());
    String str6 = localJobVo.getOrigin();
    String str2 = String.valueOf(str7) + "更新于" + str6;
    AppUtils.highlightText(localFavoriteEditViewHolder.specificTv, str2, str7, -16777216);
    if ((localJobVo.getRemark() != null) && (!"".equals(localJobVo.getRemark())))
    {
      localFavoriteEditViewHolder.remarkTv.setVisibility(0);
      String str12 = "备注：" + localJobVo.getRemark().trim();
      int i = this.favoriteEditActivity.getResources().getColor(R.color.pantry_orienge);
      AppUtils.highlightText(localFavoriteEditViewHolder.remarkTv, str12, "备注：", i);
    }
    else
    {
      localFavoriteEditViewHolder.remarkTv.setText("");
      localFavoriteEditViewHolder.remarkTv.setVisibility(8);
    }
    localFavoriteEditViewHolder.leftStatusTv.setBackgroundResource(R.drawable.yuan1);
    localFavoriteEditViewHolder.deleteButton.setVisibility(4);
    localFavoriteEditViewHolder.leftButton.setTag("invisible");
    FavoriteEditItemClickListener localFavoriteEditItemClickListener = new FavoriteEditItemClickListener(this, localFavoriteEditViewHolder, paramInt);
    localFavoriteEditViewHolder.leftButton.setOnClickListener(localFavoriteEditItemClickListener);
    localFavoriteEditViewHolder.deleteButton.setOnClickListener(localFavoriteEditItemClickListener);
    return paramView;
  }
}
