/*
 * Exercises the favourites list and its edit screen against StandInServer and the app's local
 * store. Favourites are made either as a user makes them, through JobDetailActivityTest.open and
 * the detail buttons, or by submitting them to the server and letting PantryService sync them
 * down. Assertions read the rendered rows, the locally stored job details and the server's
 * favourites for PantryService.deviceId. Background work is awaited with TestPhone.waitUntil or by
 * idling the main looper.
 */
package com.calrodor.pantry.android.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calrodor.pantry.android.TestPhone;
import com.calrodor.pantry.android.dao.JobRepository;
import com.calrodor.pantry.android.model.ItemPage;
import com.calrodor.pantry.android.model.Recipe;
import com.calrodor.pantry.android.service.PantryService;
import com.calrodor.pantry.android.util.AppUtils;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class FavoriteActivityTest {
    private StandInServer server;
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        server = TestPhone.setUp();
        // Empties the shared server so favourites from an earlier test cannot show up in this one.
        server.clear();
        // Registers JobDetailActivityTest.Contacts as the provider for the contacts authority.
        Robolectric.setupContentProvider(JobDetailActivityTest.Contacts.class, ContactsContract.AUTHORITY);
    }

    /** A job of the stand-in's, as a search for everything finds it. */
    private Recipe job(String id) {
        // Searches with empty filters for page 1 of up to 40 results and reads the page from the
        // retDTO entry. An id outside those 40 fails the test with an AssertionError naming it.
        for (Object job : ((ItemPage) JobRepository.searchJobs(app, "", "", 1, 40).get("retDTO")).getItems()) {
            if (id.equals(((Recipe) job).getJobId())) return (Recipe) job;
        }
        throw new AssertionError(id);
    }

    /** Each row as the list shows it: job name, then the remark when one shows. */
    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        // The list's adapter counts footer views too, so stopping before them keeps the load-more
        // row out of the result; header views are not subtracted.
        for (int i = 0; i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            TextView remark = (TextView) row.findViewById(R.id.item_remark_tv);
            rows.add(((TextView) row.findViewById(R.id.item_job_name_tv)).getText()
                    + (remark.getVisibility() == View.VISIBLE ? " " + remark.getText() : ""));
        }
        return rows;
    }

    private static FavoriteActivity openFavorites() {
        return Robolectric.buildActivity(FavoriteActivity.class).setup().get();
    }

    @Test
    public void listMarksExpiredJobsAndShowsRemarks() {
        // Three favourites are made: 10010 and 10002 with the favourite button, and 10032 by
        // saving a remark on its detail screen. The list must hold exactly these three.
        JobDetailActivityTest.open(job("10010")).findViewById(R.id.job_detail_fav_btn).performClick();
        JobDetailActivity detail = JobDetailActivityTest.open(job("10032"));
        detail.findViewById(R.id.job_detail_edit_remark_btn).performClick();
        // The remark screen is built from the intent the detail screen started, so it gets the job
        // that intent carries.
        JobDetailRemarkActivity remark = Robolectric.buildActivity(JobDetailRemarkActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        remark.remarkEdit.setText("要日语一级");
        remark.findViewById(R.id.editremark_save_btn).performClick();
        JobDetailActivityTest.open(job("10002")).findViewById(R.id.job_detail_fav_btn).performClick();

        List<String> rows = rows(openFavorites().listView);
        assertEquals(3, rows.size());
        assertTrue(rows.toString(), rows.contains("软件工程师(已过期)"));
        assertTrue(rows.toString(), rows.contains("日语翻译(已过期) 备注：要日语一级"));
        assertTrue(rows.toString(), rows.contains("高级软件工程师"));
        // The detail stored locally for 10032 carries the job page URL built from its id.
        assertEquals("http://jobs.example/job/10032.html", JobRepository.loadJobDetail(app, "10032").getUrl());
    }

    @Test
    public void syncedFavouritesLoadByTensAndARowOpensItsDetail() throws Exception {
        for (int id = 10001; id <= 10012; id++) {
            // Twelve favourites go straight to the server, bypassing the local store; starting
            // PantryService is what brings them down.
            JobRepository.submitFavorite(app, AppUtils.getConfig("SaveFavorites"), PantryService.deviceId, String.valueOf(id), null);
        }
        // startCommand(0, 1) passes no flags and start id 1.
        Robolectric.buildService(PantryService.class).create().startCommand(0, 1);
        TestPhone.waitUntil(() -> JobRepository.loadLocalJobs(app).size() == 12);

        FavoriteActivity favorites = openFavorites();
        // 12 synced favourites show as 10 rows plus the load-more footer; one click on it loads
        // the remaining 2.
        assertEquals(10, favorites.adapter.getCount());
        assertEquals(1, favorites.listView.getFooterViewsCount());
        favorites.loadMoreView.performClick();
        assertEquals("正在加载中...", favorites.loadMoreView.getText().toString());
        // Advancing the main looper by 500 ms runs the delayed load, after which the footer text
        // returns and all 12 rows show.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("更多...", favorites.loadMoreView.getText().toString());
        List<String> rows = rows(favorites.listView);
        assertEquals(12, rows.size());
        assertEquals(1, rows.stream().filter(r -> r.endsWith("(已过期)")).count());

        // Clicking the last row must open JobDetailActivity, marked with the action
        // FavoriteActivity and carrying that row's job under jobVo.
        favorites.adapter.getView(11, null, favorites.listView).performClick();
        Intent next = shadowOf(favorites).getNextStartedActivity();
        assertEquals(JobDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("FavoriteActivity", next.getAction());
        Recipe opened = (Recipe) next.getSerializableExtra("jobVo");
        assertEquals(((Recipe) favorites.favorites.get(11)).getJobId(), opened.getJobId());
        assertEquals("http://jobs.example/job/" + opened.getJobId() + ".html", opened.getUrl());
    }

    @Test
    public void noFavouritesShowsTheEmptyText() {
        FavoriteActivity favorites = openFavorites();
        assertEquals(View.VISIBLE, favorites.findViewById(R.id.job_list_empty_lay).getVisibility());
        assertEquals("您还没有搜藏信息!", ((TextView) favorites.findViewById(R.id.job_list_empty_tv)).getText().toString());
        assertFalse(favorites.findViewById(R.id.pantry_title_right_btn).isEnabled());
    }

    @Test
    public void editTogglesARowAndDeletesItAfterConfirmTellingTheServer() {
        for (String id : new String[] {"10001", "10002"}) {
            JobDetailActivityTest.open(job(id)).findViewById(R.id.job_detail_fav_btn).performClick();
        }
        // Waits until the server holds both favourites, so the deletion below has something to
        // remove there.
        TestPhone.waitUntil(() -> server.favorites(PantryService.deviceId).size() == 2);
        FavoriteActivity favorites = openFavorites();
        favorites.findViewById(R.id.pantry_title_right_btn).performClick();
        FavoriteEditActivity edit = Robolectric.buildActivity(FavoriteEditActivity.class, shadowOf(favorites).getNextStartedActivity()).setup().get();
        View row = edit.adapter.getView(0, null, edit.listView);
        View toggle = row.findViewById(R.id.favorite_edit__left_btn), delete = row.findViewById(R.id.favorite_edit_del_btn);
        // Each click flips the row's delete button between visible and invisible; the third click
        // leaves it visible for the deletion.
        toggle.performClick();
        assertEquals(View.VISIBLE, delete.getVisibility());
        toggle.performClick();
        assertEquals(View.INVISIBLE, delete.getVisibility());
        toggle.performClick();
        String id = ((Recipe) edit.favorites.get(0)).getJobId();
        delete.performClick();
        // Confirms the dialog, and idling then runs the deletion's main-thread work.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, edit.adapter.getCount());
        // Deletion removes the job from the local store at once and from the server
        // asynchronously, which leaves only the other favourite there.
        assertNull(JobRepository.loadJobDetail(app, id));
        TestPhone.waitUntil(() -> !server.favorites(PantryService.deviceId).containsKey(id));
        assertEquals(1, server.favorites(PantryService.deviceId).size());

        // The edit screen's title button leads back to FavoriteActivity.
        edit.findViewById(R.id.pantry_title_right_btn).performClick();
        assertEquals(FavoriteActivity.class.getName(), shadowOf(edit).getNextStartedActivity().getComponent().getClassName());
    }
}
