/*
 * Binds a list of Recipe items from SearchResultActivity to result rows. New rows are inflated
 * with the activity's inflater, and rows are recycled through a SearchResultViewHolder2 stored in
 * the view tag. The job and company text get colour spans from their index data through
 * AppUtils.applyColorSpans. The third line joins a relative update time with the origin and
 * highlights the time part.
 */
package com.calrodor.pantry.android.activity;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import com.calrodor.pantry.android.model.Recipe;
import com.calrodor.pantry.android.util.AppUtils;

/**
 * Shows SearchResultActivity's results in three lines per row: job, company with job address, and
 * update time.
 */
final class SearchResultAdapter2 extends BaseAdapter {

    public SearchResultAdapter2(SearchResultActivity searchResultActivity,
            List<Recipe> list) {

        this.activity = searchResultActivity;
        this.jobs = list;
    }

    @Override
    public int getCount() {

        return jobs.size();
    }

    @Override
    public Object getItem(int position) {

        return jobs.get(position);
    }

    @Override
    public long getItemId(int position) {

        // The position doubles as the item id, so ids are stable only while the list order does
        // not change.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        SearchResultViewHolder2 holder;

        if (convertView == null) {
            convertView = activity.inflater.inflate(
                    R.layout.search_result_adapter_layout, null);

            holder = new SearchResultViewHolder2(this);
            holder.nameView = (TextView) convertView
                    .findViewById(R.id.item_job_name_tv);
            holder.companyView = (TextView) convertView
                    .findViewById(R.id.item_company_name_tv);
            holder.specificView = (TextView) convertView
                    .findViewById(R.id.item_specific_tv);

            convertView.setTag(holder);
        } else {
            holder = (SearchResultViewHolder2) convertView.getTag();
        }

        // 赋值
        Recipe item = (Recipe) jobs.get(position);

        // The job index from the item decides which parts of the job name are coloured.
        holder.nameView.setText(AppUtils.applyColorSpans(item.getJob(),
                item.getJobIndex()));

        // 第二行，后半部分不存在时为空
        holder.companyView.setText(AppUtils.applyColorSpans(
                item.getCompany().trim(), item.getCompanyIndex()).append(" - ")
                .append(SearchResultActivity.isValidText(item.getJobAddress()) ? item.getJobAddress() : ""));

        // 第三行,格式[timeWord更新于origin]
        String timeWord = AppUtils.formatRelativeTime(item.getUpdateTime());
        // The separator " - " is always appended, so when the address fails isValidText the line
        // ends in the separator, for example "Company - ".
        String origin = item.getOrigin();
        // The third line is built as timeWord followed by 更新于 and the item's origin.
        String total = new StringBuilder(String.valueOf(timeWord)).append("更新于")
                .append(origin).toString();

        // 标注重要不同颜色
        AppUtils.highlightText(holder.specificView, total, timeWord,
                Color.BLACK);

        return convertView;
    }

    /**
     * A raw List, so each element is cast to Recipe in getView, and a non-Recipe element throws
     * ClassCastException.
     */
    private List jobs;

    final SearchResultActivity activity;
}
