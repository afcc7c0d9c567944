package com.calrodor.pantry.android.activity;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calrodor.pantry.android.R;
import com.calrodor.pantry.android.model.Recipe;
import com.calrodor.pantry.android.util.AppUtils;

import java.util.List;

/**
 * Renders JobRecommendActivity's results with a view holder; keeps a reference to the given list,
 * not a copy.
 */
final class SearchResultAdapter extends BaseAdapter {
    
    /** The jobs.  */
    private List jobs;
    
    /** The activity.  */
    final JobRecommendActivity activity;

    /**
     * Instantiates a new search result adapter.
     *
     * @param jobs the jobs
     */
    public SearchResultAdapter(JobRecommendActivity nowActivity, List jobs) {
        this.activity = nowActivity;
        this.jobs = jobs;
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getCount()
     */
    @Override
    public final int getCount() {
        return jobs.size();
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getItem(int)
     */
    @Override
    public final Object getItem(int position) {
        return jobs.get(position);
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getItemId(int)
     */
    @Override
    public final long getItemId(int position) {
        return position;
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
     */
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        SearchResultViewHolder searchResultJobHolder = null;

        // Only a new row looks up its child views; a reused row gets them from its tag.
        if (view == null) {
            view = activity.inflater.inflate(R.layout.search_result_adapter_layout, null);
            searchResultJobHolder = new SearchResultViewHolder(this);
            searchResultJobHolder.jobName = (TextView) view.findViewById(R.id.item_job_name_tv);
            searchResultJobHolder.companyName = (TextView) view.findViewById(R.id.item_company_name_tv);
            searchResultJobHolder.specificText = (TextView) view.findViewById(R.id.item_specific_tv);
            searchResultJobHolder.readText = (TextView) view.findViewById(R.id.read_tv);
            view.setTag(searchResultJobHolder);
        } else {
            searchResultJobHolder = (SearchResultViewHolder) view.getTag();
        }

        // Every holder field is set below on each call because a reused row still shows the
        // previous item.
        Recipe job = (Recipe) this.jobs.get(position);

        String jobName = job.getJob();
        searchResultJobHolder.jobName.setText(AppUtils.applyColorSpans(jobName, job.getJobIndex()));

        // Trimmed company, " - ", then the job address or "" when isValidText rejects it, e.g. "
        // ABC " without an address gives "ABC - ".
        searchResultJobHolder.companyName.setText(
        AppUtils.applyColorSpans(job.getCompany().trim(), job.getCompanyIndex()).append(" - ").append(
        JobRecommendActivity.isValidText(job.getJobAddress()) ? job.getJobAddress() : ""));

        // 对岗位工作的地点和更新时间进行处理
        String updateTimeLabel = AppUtils.formatRelativeTime(job.getUpdateTime());
        String origin = job.getOrigin();

        // Builds label + "更新于" + origin; highlightText then colors the label part black.
        String specificStr = new StringBuilder(String.valueOf(updateTimeLabel)).append("更新于").append(
        origin).toString();
        AppUtils.highlightText(searchResultJobHolder.specificText, specificStr, updateTimeLabel,
        Color.BLACK);
        
        //将 是否读取职位标识 与 对应的职位列表进行关联
        if (job.getReadFlag() == 1) {
            searchResultJobHolder.readText.setText(" ");
        } else {
            searchResultJobHolder.readText.setText("  (未读)");
        }
        
        return view;
    }
}
