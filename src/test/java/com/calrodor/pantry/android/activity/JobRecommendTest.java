/*
 * Tests the recommended-jobs screen opened by a push intent. open waits until the first page of
 * ten jobs is in jobCache, because loading runs in the background. row builds a list row through
 * the adapter. readMark finds a job by id in the cache and returns its read-marker text, or null
 * if the job is not cached. The last page, which brings the total to 12, loads either from a
 * footer click or from scrolling to the bottom.
 */
package com.calrodor.pantry.android.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.calrodor.pantry.android.TestPhone;
import com.calrodor.pantry.android.model.Recipe;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** The recommended jobs (软件工程: 12 jobs, two pages of 10), as a push message opens them. */
@RunWith(RobolectricTestRunner.class)
public class JobRecommendTest {

    @Before
    public void setUp() {
        TestPhone.setUp();
    }

    private static JobRecommendActivity open() {
        Intent pushed = new Intent().putExtra("tompushmsgpagemsgid", 102);
        JobRecommendActivity a = Robolectric.buildActivity(JobRecommendActivity.class, pushed).setup().get();
        TestPhone.waitUntil(() -> a.jobCache.size() == 10);
        return a;
    }

    private static View row(JobRecommendActivity a, int position) {
        return a.jobListView.getAdapter().getView(position, null, a.jobListView);
    }

    private static String readMark(JobRecommendActivity a, String jobId) {
        for (int i = 0; i < a.jobCache.size(); i++) {
            if (jobId.equals(((Recipe) a.jobCache.get(i)).getJobId())) {
                return ((TextView) row(a, i).findViewById(R.id.read_tv)).getText().toString();
            }
        }
        return null;
    }

    @Test
    public void footerLoadsTheLastPageAndAnOpenedJobShowsRead() {
        JobRecommendActivity a = open();
        assertEquals("  (未读)", readMark(a, "10001"));
        a.loadMoreView.performClick();
        // Advancing the main looper by 500 ms of virtual time runs delayed work posted by the
        // footer click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        TestPhone.waitUntil(() -> a.jobCache.size() == 12);
        // When the last page is in, the footer text says there is no more data.
        assertEquals("已无更多数据", a.loadMoreView.getText().toString());

        a.jobListView.performItemClick(row(a, 0), 0, 0);
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(JobDetailActivity.class.getName(), detail.getComponent().getClassName());
        String opened = ((Recipe) detail.getSerializableExtra("jobVo")).getJobId();
        // A new screen shows the opened job with the read mark instead of the unread one, so read
        // state outlives the activity.
        assertEquals(" ", readMark(open(), opened));
    }

    @Test
    public void scrollingToTheBottomLoadsTheLastPage() {
        JobRecommendActivity a = open();
        // The scroll listener is read by reflection from AbsListView's private field, because the
        // list offers no getter for it.
        AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(a.jobListView, "mOnScrollListener");
        // ten rows and the footer, the last of them in view
        scroll.onScroll(a.jobListView, 3, 8, 11);
        // Scrolling stopping at the bottom is what starts the load.
        scroll.onScrollStateChanged(a.jobListView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        TestPhone.waitUntil(() -> a.jobCache.size() == 12);
    }
}
