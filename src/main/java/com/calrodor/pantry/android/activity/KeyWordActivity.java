/*
 * Lists the user's saved search keywords ten at a time, and has a "more" footer and an empty-state
 * hint. onCreate reads the keywords of type "1" from JobRepository. It then builds the first block
 * with populateAdapter, attaches the adapter, and sets the empty hint and the edit button from
 * keywordCount. loadMoreKeywords appends the next block to the existing adapter, based on how many
 * rows it already holds. onResume also starts a KeyWordLoadTask, so the list is reloaded every
 * time the screen returns.
 */
package com.calrodor.pantry.android.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrodor.pantry.android.R;
import com.calrodor.pantry.android.dao.JobRepository;
import com.calrodor.pantry.android.model.Channel;
import com.norvavel.statistic.StatisticManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The Class KeyWordActivity.
 */
public class KeyWordActivity extends BaseActivity {
    /** The keyword count. */
    int keywordCount = 0;

    /** The handler. */
    Handler handler = new Handler();

    /** The keyword listview. */
    ListView keywordListView;

    /** The empty textview. */
    private TextView emptyTextView;
    /** The empty layout. */
    private RelativeLayout emptyLayout;
    /** The research button. */
    private Button researchButton;
    /** The footer view. */
    View footerView;
    /** The load more view. */
    TextView loadMoreView;

    /** The keyword adapter. */
    KeyWordAdapter keywordAdapter;
    /** The search keyword list. */
    List keywords;

    /**
     * Populate adapter.
     */
    final void populateAdapter() {
        // Builds fresh Channel copies so the stored keywords are not changed. A create date
        // written with a 'T' between date and time is shown with a space instead.
        List<Channel> dataSource = new ArrayList<Channel>();
        // 每次重新填充前先去掉上次加上的“更多”，否则onResume再次填充时会重复添加
        this.keywordListView.removeFooterView(footerView);
        // The footer is added whenever there are ten or more keywords, including exactly ten,
        // where no further rows exist.
        if (keywordCount >= 10) {
            for (int i = 0; i < 10; i++) {
                Channel channel = new Channel();
                channel.setKeyword(((Channel) this.keywords.get(i)).getKeyword());
                channel.setCreateDate(((Channel) this.keywords.get(i)).getCreateDate().replaceAll("T",
                        " "));
                dataSource.add(channel);
            }
            this.keywordListView.addFooterView(footerView);
        } else {
            for (int i = 0; i < keywordCount; i++) {
                Channel channel = new Channel();
                channel.setKeyword(((Channel) this.keywords.get(i)).getKeyword());
                channel.setCreateDate(((Channel) this.keywords.get(i)).getCreateDate().replaceAll("T",
                        " "));
                dataSource.add(channel);
            }
        }
        // The new adapter is not attached here, so the caller must call setAdapter, as onCreate
        // does.
        keywordAdapter = new KeyWordAdapter(this, dataSource);

    }

    /**
     * Adds the next keywords, at most ten, to the adapter.
     */
    static void loadMoreKeywords(KeyWordActivity activity) {
        // The adapter's row count is the index of the next keyword to add. For example, with 23
        // keywords and 10 shown, one call adds 10 to reach 20, and the next adds the remaining 3.
        int count = activity.keywordAdapter.getCount();
        if (count + 10 <= activity.keywordCount) {
            for (int i = count; i < count + 10; i++) {
                Channel channel = new Channel();
                channel.setKeyword(((Channel) activity.keywords.get(i)).getKeyword());
                channel.setCreateDate(((Channel) activity.keywords.get(i)).getCreateDate().replaceAll("T",
                        " "));
                activity.keywordAdapter.addKeyWord(channel);
            }
            return;
        }
        // With fewer than ten left, this adds only the rest, and with none left it adds nothing.
        for (; count < activity.keywordCount; count++) {
            Channel channel = new Channel();
            channel.setKeyword(((Channel) activity.keywords.get(count)).getKeyword());
            channel.setCreateDate(((Channel) activity.keywords.get(count)).getCreateDate().replaceAll("T",
                    " "));
            activity.keywordAdapter.addKeyWord(channel);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            super.registerExitReceiver();
            setContentView(R.layout.key_word_layout);
            StatisticManager.getInstance(this).initIfNeeded();
            TextView titleView = (TextView) this.findViewById(R.id.pantry_title_tv);
            titleView.setText(R.string.key_word);
            this.hideViews(R.id.pantry_title_left_btn);

            TextView titleBarView = (TextView) this.findViewById(R.id.base_my_search_tv);
            titleBarView.setBackgroundResource(R.drawable.nav_bot22a);
            TextView arrowView = (TextView) this.findViewById(R.id.sel_spiltline_tv02);
            arrowView.setBackgroundResource(R.drawable.nav_xian2);

            Button rightBtn = (Button) findViewById(R.id.pantry_title_right_btn);
            rightBtn.setText(R.string.edit_btn);
            rightBtn.setOnClickListener(new KeyWordAddClickListener(this));

            footerView = getLayoutInflater().inflate(R.layout.key_word_more_layout, null);
            this.loadMoreView = (TextView) footerView.findViewById(R.id.loadMoreTv);
            loadMoreView.setOnClickListener(new KeyWordMoreClickListener(this));
            // A null result leaves keywordCount at 0, so populateAdapter adds no rows and the
            // empty hint is shown below.
            keywords = JobRepository.loadSearchKeywords(this, "1");
            if (keywords != null) {
                keywordCount = this.keywords.size();
            }
            keywordListView = (ListView) findViewById(R.id.keyword_listview);
            keywordListView.setDivider(null);
            // populateAdapter adds any footer before setAdapter is called, and older ListView
            // versions require footers to be added before setAdapter.
            populateAdapter();
            keywordListView.setAdapter(keywordAdapter);
            keywordListView.setOnScrollListener(new KeyWordScrollListener(this));
            emptyTextView = (TextView) findViewById(R.id.job_list_empty_tv);
            emptyLayout = (RelativeLayout) findViewById(R.id.job_list_empty_lay);
            researchButton = (Button) findViewById(R.id.job_list_research_btn);
            researchButton.setOnClickListener(new KeyWordHomeClickListener(this));
            // With no keywords, the hint is shown and the edit button is disabled, so editing is
            // offered only when there is something to edit.
            if (keywordCount == 0) {
                String txt = "\u60a8\u8fd8\u6ca1\u6709\u641c\u7d22\u5173\u952e\u5b57!";
                SpannableStringBuilder style = new SpannableStringBuilder(txt);
                style.setSpan(new ForegroundColorSpan(-14911512), 0,
                        txt.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                emptyTextView.setText(style);
                emptyLayout.setVisibility(View.VISIBLE);
                rightBtn.setEnabled(false);

            } else {
                rightBtn.setEnabled(true);
            }

        } catch (Exception e) {
            Log.i("KeyWordActivity", Log.getStackTraceString(e));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The exit receiver is unregistered after the base class's onDestroy runs, while
        // JobRecommendActivity does it before.
        super.unregisterExitReceiver();
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatisticManager.getInstance(this).onPageEnd(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This also runs right after onCreate, so the first display can be replaced by what this
        // task loads.
        new KeyWordLoadTask(this).execute();
        StatisticManager.getInstance(getApplicationContext()).onPageStart(this,
                getString(R.string.chanel_name_search), this.getClass().getSimpleName(), null,
                getString(R.string.key_word));
    }

}
