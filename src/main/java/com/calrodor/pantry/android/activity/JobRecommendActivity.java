/*
 * Shows recommended jobs in a paged list with a "more" footer, and keeps all loaded rows in
 * jobCache, which backs the adapter. loadJobs starts a RecommendLoadTask for the page in
 * currentPage, and loadNextPage and loadPreviousPage move currentPage first. showRecommendResult
 * turns jobSearchResult into rows. It uses the loadingMore and refreshing flags to choose between
 * setting up the adapter the first time and appending to the cache. It also works out totalPages,
 * which limits paging. The fields are package-visible because the helper listener and task classes
 * read and set them.
 */
package com.calrodor.pantry.android.activity;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrodor.pantry.android.R;
import com.calrodor.pantry.android.dao.JobRepository;
import com.calrodor.pantry.android.model.ItemPage;
import com.norvavel.statistic.StatisticManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The Class JobRecommendActivity.
 */
public class JobRecommendActivity extends BaseActivity {

    /** The page. */
    int currentPage = 1;

    /** The row count of the list. */
    int totalItemCount;

    /** The page item count. */
    int pageSize = 10;

    /** The total page count. */
    int totalPages = 0;

    /** The job listview. */
    ListView jobListView;
    /** The empty textview. */
    TextView emptyTextView;
    /** The empty layout. */
    RelativeLayout emptyLayout;
    /** The research button. */
    private Button researchButton;

    /** The adapter. */
    SearchResultAdapter jobAdapter;

    /** The progressdialog. */
    ProgressDialog progressDialog;

    /** The job repository. */
    JobRepository jobStore;
    /** The job cache. */
    List jobCache;
    /** The jobs of the loaded page. */
    List recommendedJobs;
    /** The job search result. */
    ItemPage jobSearchResult;

    /** more loading. */
    boolean loadingMore = false;
    /** Refreshing. */
    boolean refreshing = false;
    /** The more view. */
    TextView loadMoreView;
    /** The foot view. */
    View footerView;
    /** The index after the last visible row. */
    int visibleItemEnd;
    /** The first visible row. */
    int firstVisibleItem;
    /** The handler. */
    Handler handler = new Handler();
    /** The inflater. */
    LayoutInflater inflater;
    /** The status view. */
    TextView statusView;

    /**
     * load job recommend.
     */
    private void loadJobs() {
        // Each call starts a new task, and the page it loads is whatever currentPage holds at that
        // moment.
        new RecommendLoadTask(this).execute();
    }

    /**
     * Shows the loaded page, or the empty hint when nothing was recommended.
     */
    static void showRecommendResult(JobRecommendActivity activity) {
        // Static and driven only by the activity's fields, so callers must set jobSearchResult and
        // the two flags before calling it.
        if (activity.jobSearchResult != null && activity.jobSearchResult.getItems() != null) {
            activity.emptyTextView.setVisibility(View.GONE);
            // This is a ceiling division. For example, 25 items with a page size of 10 give 3
            // pages, 30 items give 3, and 0 items give 0.
            activity.totalPages = activity.jobSearchResult.getTotalCount() % activity.pageSize == 0
                    ? activity.jobSearchResult.getTotalCount() / activity.pageSize
                    : activity.jobSearchResult.getTotalCount() / activity.pageSize + 1;
            activity.recommendedJobs = activity.jobSearchResult.getItems();
            // The list returned by markRead replaces the page list, and that returned list is what
            // goes into the cache.
            activity.recommendedJobs = JobRepository.markRead(activity, activity.recommendedJobs);
            if (activity.totalPages > 1) {
                Log.i("Item", "etButtonStatus()page:" + activity.currentPage);
                // Of two fixed footer texts, only the last page, when it is not page 1, gets the
                // first one. Every other page gets the second one. With one page or none, the
                // footer text is left unchanged.
                if (activity.currentPage != 1 && activity.currentPage == activity.totalPages) {
                    activity.loadMoreView.setText("\u5df2\u65e0\u66f4\u591a\u6570\u636e");
                } else {
                    activity.loadMoreView.setText("\u67e5\u770b\u66f4\u591a");
                }
            }
            if (activity.loadingMore) {
                // keep the cache small
                if (activity.jobCache.size() >= 50) {
                    for (int i = 0; i < 20; i++) {
                        activity.jobCache.remove(0);
                    }
                }
                activity.jobCache.addAll(activity.recommendedJobs);
            } else if (activity.refreshing) {
                if (activity.jobCache.size() >= 50) {
                    for (int i = 0; i < 20; i++) {
                        activity.jobCache.remove(0);
                    }
                }
                activity.jobCache.addAll(activity.recommendedJobs);
            } else {
                // The adapter, footer and scroll listener are created only in this branch, so the
                // first result must reach here before the other two branches can call jobAdapter.
                activity.jobCache.addAll(activity.recommendedJobs);
                activity.jobAdapter = new SearchResultAdapter(activity, activity.jobCache);
                activity.jobListView.addFooterView(activity.footerView);
                activity.jobListView.setAdapter(activity.jobAdapter);
                activity.jobListView.setOnScrollListener(new RecommendScrollListener(activity));
            }
            Log.i("keyWord", "cacheSize:" + activity.jobCache.size());
            activity.jobAdapter.notifyDataSetChanged();
        } else if (activity.recommendedJobs == null) {
            SpannableStringBuilder style = new SpannableStringBuilder(
                    "\u6682\u65f6\u6ca1\u6709\u63a8\u8350\u7684\u804c\u4f4d!");
            style.setSpan(new ForegroundColorSpan(-14911512), 0,
                    "\u6682\u65f6\u6ca1\u6709\u63a8\u8350\u7684\u804c\u4f4d!".length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            activity.emptyTextView.setText(style);
            activity.emptyLayout.setVisibility(View.VISIBLE);
        } else {
            if (activity.loadingMore) {
                activity.loadMoreView.setText("\u67e5\u770b\u66f4\u591a");
            }
            activity.jobAdapter.notifyDataSetChanged();
        }
        // The cache is sorted after every call, including failed ones, so rows appear in the order
        // JobComparator gives rather than in load order.
        Collections.sort(activity.jobCache, new JobComparator(activity));
    }

    /**
     * The load next page item.
     */

    public final void loadNextPage() {
        // totalPages is 0 until a result arrives, so this is a no-op before the first load and on
        // the last page.
        if (currentPage < totalPages) {
            currentPage++;
            loadJobs();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.job_recommend_layout);
        super.registerExitReceiver();
        // The cache must exist before the first result is shown, because every branch of
        // showRecommendResult appends to it.
        jobCache = new ArrayList();
        this.loadJobs();
        // A nonzero push message id is recorded as the statistics user tag, and otherwise the
        // statistics manager is only initialised.
        int pushMsgId = this.getIntent().getIntExtra("tompushmsgpagemsgid", 0);
        if (pushMsgId != 0) {
            StatisticManager.getInstance(this).setUserTag(pushMsgId + "");
        } else {
            StatisticManager.getInstance(this).initIfNeeded();
        }
        this.inflater = LayoutInflater.from(this);

        TextView infoTitleView = (TextView) this.findViewById(R.id.pantry_title_tv);
        infoTitleView.setText(R.string.job_ecommend);
        this.hideViews(R.id.pantry_title_left_btn, R.id.pantry_title_right_btn);

        TextView titleBarView = (TextView) this.findViewById(R.id.sel_spiltline_tv02);
        titleBarView.setBackgroundResource(R.drawable.nav_xian2);
        TextView titleView = (TextView) this.findViewById(R.id.base_my_search_tv);
        titleView.setBackgroundResource(R.drawable.nav_bot9);
        this.emptyTextView = (TextView) this.findViewById(R.id.job_list_empty_tv);
        this.emptyLayout = (RelativeLayout) this.findViewById(R.id.job_list_empty_lay);
        this.researchButton = (Button) this.findViewById(R.id.job_list_research_btn);
        this.researchButton.setOnClickListener(new RecommendBackClickListener(this));
        jobListView = (ListView) findViewById(R.id.job_recommend_lv);
        jobListView.setDivider(null);
        jobListView.setCacheColorHint(Color.TRANSPARENT);
        jobListView.setOnItemClickListener(new SearchResultItemClickListener(this));
        // The footer is inflated here but attached to the list only when the first successful
        // result is shown.
        footerView = this.getLayoutInflater().inflate(R.layout.key_word_more_layout, null);
        loadMoreView = (TextView) footerView.findViewById(R.id.loadMoreTv);
        loadMoreView.setOnClickListener(new RecommendPageClickListener(this, this.loadMoreView));
    }

    @Override
    protected void onDestroy() {
        super.unregisterExitReceiver();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatisticManager.getInstance(this).onPageEnd(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatisticManager.getInstance(getApplicationContext()).onPageStart(this,
                getString(R.string.job_ecommend), this.getClass().getSimpleName(), null,
                getString(R.string.job_ecommend));
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.i("onStop", "onStop....");
        // statusView is never assigned in this class, so this runs only when other code has set
        // it.
        if (this.statusView != null) {
            statusView.setText(" ");
        }
    }

    /**
     * Loads the previous page.
     */
    public void loadPreviousPage() {
        // Page 1 is the lower bound, and calling this on page 1 starts no load.
        if (currentPage > 1) {
            currentPage--;
            loadJobs();
        }
    }
}
