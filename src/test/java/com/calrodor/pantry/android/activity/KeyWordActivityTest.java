/*
 * Drives the saved-search list screen and its edit screen under Robolectric, putting rows straight
 * into the t_hot_key table and checking what the screens show, start and write back. Each test
 * begins with TestPhone.setUp. The server it returns is kept so the edit test can check the
 * keywords held for PantryService.deviceId before and after a delete. The list test covers
 * newest-first order, paging in steps of ten with a trailing footer row, and the search a tapped
 * row starts. The empty test covers the placeholder and the way back home, and the edit test
 * follows a delete through its confirmation dialog to the local status column and the server.
 */
package com.calrodor.pantry.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calrodor.pantry.android.TestPhone;
import com.calrodor.pantry.android.dao.JobRepository;
import com.calrodor.pantry.android.service.PantryService;
import com.calrodor.pantry.android.util.AppUtils;
import com.calrodor.pantry.android.util.PantryDatabaseHelper;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.StandInServer;

/** My searches and their edit screen. */
@RunWith(RobolectricTestRunner.class)
public class KeyWordActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Set in setUp and read only by the edit test, to see the keywords the server holds for this
     * device.
     */
    private StandInServer server;

    @Before
    public void setUp() {
        server = TestPhone.setUp();
    }

    /** A saved search (type 1) as the app keeps it, made on 2012-01-day. */
    private void save(String keyword, int day) {
        // Uses the app's own helper on the t_job database, so rows land in the table the screens
        // read; the connection is closed after each insert.
        SQLiteDatabase db = new PantryDatabaseHelper(app, "t_job").getWritableDatabase();
        ContentValues row = new ContentValues();
        // keyword_id is the day as text, so the 25 rows from the loop below get distinct ids 1 to
        // 25.
        row.put("keyword_id", String.valueOf(day));
        row.put("key_word", keyword);
        // %02d pads the day so the create_date text sorts the same way as the dates: day 25 gives
        // 2012-01-25T10:00:00, which the list shows as 2012-01-25 10:00:00, with a space in place
        // of the T.
        row.put("create_date", String.format("2012-01-%02dT10:00:00", day));
        // Saved with status 2; the edit test expects a delete to leave the row in place with
        // status 1.
        row.put("status", 2);
        row.put("type", 1);
        db.insert("t_hot_key", null, row);
        db.close();
    }

    /**
     * Reads the text of the TextView with that id inside a row or a window; a ClassCastException
     * here means the id names some other kind of view.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void searchesShowNewestFirstTenAtATimeAndARowSearchesAgain() {
        // 25 searches, one per day, so the list needs three loads: 10 rows, then 20, then all 25.
        for (int day = 1; day <= 25; day++) {
            save("词" + day, day);
        }
        KeyWordActivity screen = Robolectric.buildActivity(KeyWordActivity.class).setup().get();
        // Lets the work posted to the main looper during setup run, so the list has rows before
        // getChildAt reads them.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = (ListView) screen.findViewById(R.id.keyword_listview);
        View first = list.getChildAt(0);
        // Day 25 has the latest create_date, so newest-first order puts it in row 0.
        assertEquals("词25", text(first, R.id.keyword_listitem_content_tv));
        assertEquals("2012-01-25 10:00:00", text(first, R.id.keyword_listitem_crdata_tv));
        // Ten searches plus the 更多... footer row make 11 adapter items.
        assertEquals(11, list.getAdapter().getCount());

        TextView more = (TextView) screen.findViewById(R.id.loadMoreTv);
        assertEquals("更多...", more.getText().toString());
        more.performClick();
        // Advances the main looper's clock by 600 ms so delayed work queued by the click runs
        // before the count is read; 20 rows plus the footer give 21.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(21, list.getAdapter().getCount());
        more.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // all 25 shown: the footer goes
        assertEquals(25, list.getAdapter().getCount());

        // The search a row starts carries this region as its city extra, so it is set before the
        // click.
        BaseActivity.setRegion("广州");
        // first still holds the row view for 词25, captured before paging.
        first.performClick();
        Intent search = shadowOf(screen).getNextStartedActivity();
        assertEquals(SearchResultActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("词25", search.getStringExtra("search_word"));
        assertEquals("广州", search.getStringExtra("city"));
    }

    @Test
    public void noSearchesShowTheEmptyTextAndResearchGoesHome() {
        KeyWordActivity screen = Robolectric.buildActivity(KeyWordActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // With no rows in t_hot_key the empty layout shows and the title bar's edit button is
        // disabled.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.job_list_empty_lay).getVisibility());
        assertEquals("您还没有搜索关键字!", text(screen.getWindow().getDecorView(), R.id.job_list_empty_tv));
        assertFalse(screen.findViewById(R.id.pantry_title_right_btn).isEnabled());
        // The research button starts HomeActivity and also finishes this screen.
        screen.findViewById(R.id.job_list_research_btn).performClick();
        assertEquals(HomeActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void editDeletesASearchHereAndOnTheServerThenDoneReturns() throws Exception {
        save("会计", 1);
        save("出纳", 2);
        // Sends 出纳 to the server for this device, so the later delete has a server copy to remove.
        JobRepository.submitKeyword(app, AppUtils.getConfig("SaveKeyWords"), PantryService.deviceId, "出纳");
        assertTrue(server.keywords(PantryService.deviceId).contains("出纳"));

        KeyWordActivity list = Robolectric.buildActivity(KeyWordActivity.class).setup().get();
        list.findViewById(R.id.pantry_title_right_btn).performClick();
        // Builds the edit screen from the intent the list screen's title button started, so
        // whatever extras it carries reach the edit screen.
        KeyWordEditActivity edit = Robolectric.buildActivity(KeyWordEditActivity.class, TestPhone.nextStarted(list)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView rows = (ListView) edit.findViewById(R.id.keyword_edit_lv);
        // Row 0 is 出纳 because its create_date (day 2) is newer than the one for 会计 (day 1).
        View row = rows.getChildAt(0);
        assertEquals("出纳", text(row, R.id.kewword_listitem_content_tv));
        View delete = row.findViewById(R.id.keyword_del_btn);
        assertEquals(View.INVISIBLE, delete.getVisibility());
        row.findViewById(R.id.keyword_edit_left_btn).performClick();
        // The delete button stays hidden until the row's left button is tapped.
        assertEquals(View.VISIBLE, delete.getVisibility());

        delete.performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("要删除'出纳'吗?", shadowOf(ask).getMessage().toString());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming the dialog removes the row from the adapter, leaving only 会计.
        assertEquals(1, rows.getAdapter().getCount());
        assertEquals("会计", text(rows.getChildAt(0), R.id.kewword_listitem_content_tv));
        SQLiteDatabase db = new PantryDatabaseHelper(app, "t_job").getReadableDatabase();
        // The row stays in t_hot_key; the delete only changes its status from 2 to 1.
        try (Cursor c = db.rawQuery("select status from t_hot_key where key_word='出纳'", null)) {
            assertTrue(c.moveToFirst());
            assertEquals(1, c.getInt(0));
        }
        db.close();
        // The server side of the delete completes later, so the test polls until the keyword is
        // gone instead of checking once.
        TestPhone.waitUntil(() -> !server.keywords(PantryService.deviceId).contains("出纳"));

        // The title bar's right button finishes the edit screen and starts the list screen again.
        edit.findViewById(R.id.pantry_title_right_btn).performClick();
        assertEquals(KeyWordActivity.class.getName(), shadowOf(edit).getNextStartedActivity().getComponent().getClassName());
        assertTrue(edit.isFinishing());
    }
}
