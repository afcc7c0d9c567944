/*
 * Runs SearchResultActivity against the server from TestPhone.setUp, whose data holds 12 jobs for
 * 软件工程. It checks results, paging, the page picker, push-launched searches, the empty result and a
 * server outage. Every load shows progressDialog, so open and load wait until it is hidden before
 * reading the page button, whose text reads current/total. At 10 results a page, 12 jobs give 2
 * pages, with 10 rows on the first and 2 on the second. The outage test stops the server and
 * expects each screen to show its empty layout and one error toast.
 */
package com.calrodor.pantry.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calrodor.pantry.android.TestPhone;
import com.calrodor.pantry.android.model.Recipe;
import com.calrodor.pantry.android.service.PantryService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** The search results screen against the server stand-in (12 jobs hold 软件工程: two pages of 10). */
@RunWith(RobolectricTestRunner.class)
public class SearchResultTest {
    private StandInServer server;

    @Before
    public void setUp() {
        server = TestPhone.setUp();
    }

    private static SearchResultActivity open(String keyword) {
        // The screen reads the search word and the city from the extras, here with 全国 as the city.
        Intent intent = new Intent("HomeActivity").putExtra("search_word", keyword).putExtra("city", "全国");
        SearchResultActivity a = Robolectric.buildActivity(SearchResultActivity.class, intent).setup().get();
        // Results are not in place when setup returns, so the helper polls until the progress
        // dialog has closed.
        TestPhone.waitUntil(() -> !a.progressDialog.isShowing());
        return a;
    }

    /** Clicks the view, waits for the page loaded, and returns the page button's "cur/total". */
    private static String load(SearchResultActivity a, View clicked) {
        clicked.performClick();
        TestPhone.waitUntil(() -> !a.progressDialog.isShowing());
        return a.selPageButton.getText().toString();
    }

    @Test
    public void resultsMarkTheKeywordPageThroughAndOpenAJob() {
        SearchResultActivity a = open("软件工程");
        assertEquals("1/2", a.selPageButton.getText().toString());
        ListView list = (ListView) a.findViewById(R.id.search_result_lv);
        assertEquals(10, list.getAdapter().getCount());
        // Asks the adapter for a new row view, so the check does not depend on the list having
        // laid out its children.
        Spanned name = (Spanned) ((TextView) list.getAdapter().getView(0, null, list)
                .findViewById(R.id.item_job_name_tv)).getText();
        ForegroundColorSpan mark = name.getSpans(0, name.length(), ForegroundColorSpan.class)[0];
        assertEquals(Color.RED, mark.getForegroundColor());
        // The red span covers exactly the searched word inside the job name.
        assertEquals("软件工程", name.subSequence(name.getSpanStart(mark), name.getSpanEnd(mark)).toString());
        // A search also sends its word to the server for this device; this completes apart from
        // the page, so it is polled.
        TestPhone.waitUntil(() -> server.keywords(PantryService.deviceId).contains("软件工程"));

        assertEquals("2/2", load(a, a.nextPageButton));
        // Page 2 holds the 2 jobs left after the first 10.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("1/2", load(a, a.beforePageButton));

        // the page picker: a row, then typed pages
        a.selPageButton.performClick();
        ListView rows = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.page_lv);
        assertEquals(2, rows.getAdapter().getCount());
        // Position 1 is the second row, that is page 2.
        rows.performItemClick(null, 1, 1);
        TestPhone.waitUntil(() -> !a.progressDialog.isShowing());
        assertEquals("2/2", a.selPageButton.getText().toString());
        a.selPageButton.performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        EditText typed = (EditText) picker.findViewById(R.id.search_result_page_sel_page_ed);
        Button jump = (Button) picker.findViewById(R.id.search_result_page_sel_page_btn);
        // 0 is below the first page and 3 is past the last, so both are refused with the same
        // toast naming the range 1 to 2.
        for (String wrong : new String[] { "0", "3" }) {
            typed.setText(wrong);
            jump.performClick();
            assertEquals("请输入1~2之间的页数!", ShadowToast.getTextOfLatestToast());
        }
        // The spaces around the digit are trimmed, so this is page 1; a valid jump also closes the
        // picker.
        typed.setText(" 1 ");
        assertEquals("1/2", load(a, jump));
        assertFalse(picker.isShowing());

        list.performItemClick(null, 0, 0);
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(JobDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Row 0 of page 1 is the job with id 10001, passed whole as the jobVo extra.
        assertEquals("10001", ((Recipe) detail.getSerializableExtra("jobVo")).getJobId());
    }

    @Test
    public void pushParametersWithOtherEntriesStillSearch() {
        // A push launch carries its parameters as JSON in one extra; the from entry and the empty
        // city do not stop the search word being used.
        Intent intent = new Intent().putExtra("tompushmsgpageparam", "{\"from\":\"push\",\"searchword\":\"软件工程\",\"city\":\"\"}");
        SearchResultActivity a = Robolectric.buildActivity(SearchResultActivity.class, intent).setup().get();
        TestPhone.waitUntil(() -> !a.progressDialog.isShowing());
        assertEquals("1/2", a.selPageButton.getText().toString());
    }

    @Test
    public void noResultShowsTheTextAndTheResearchButton() {
        // The toast count before opening, so the test can show that an empty result adds no toast.
        int toasts = ShadowToast.shownToastCount();
        // spaces alone make the word longer than the ten characters the text shows
        SearchResultActivity a = open("    宇航员    ");
        // The message shows the word without its surrounding spaces.
        assertEquals("没有搜索到“宇航员”的相关职位, 换个关键字试试!", a.emptyText.getText().toString());
        assertEquals(View.VISIBLE, a.emptyLayout.getVisibility());
        assertEquals(toasts, ShadowToast.shownToastCount());
        a.researchButton.performClick();
        assertEquals(HomeActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void serverDownShowsTheNetErrorToast() {
        server.stop();
        // both screens load at once: another test run on this machine may take port 80 soon
        Intent intent = new Intent().putExtra("search_word", "软件工程");
        SearchResultActivity a = Robolectric.buildActivity(SearchResultActivity.class, intent).setup().get();
        JobRecommendActivity r = Robolectric.buildActivity(JobRecommendActivity.class, new Intent()).setup().get();
        TestPhone.waitUntil(() -> !a.progressDialog.isShowing() && !r.progressDialog.isShowing());
        // One toast from each screen; the latest is the network error text.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(a.getString(R.string.net_state_error), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, a.emptyLayout.getVisibility());
        assertEquals(View.VISIBLE, r.emptyLayout.getVisibility());
    }
}
