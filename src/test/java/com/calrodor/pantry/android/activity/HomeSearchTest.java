/*
 * Tests the ways a keyword search starts: the home search box, a hot keyword tap, and a tap on a
 * saved search in KeyWordActivity. search types into the box, clicks, and returns the started
 * intent, or null when the search was refused. mySearches counts type-1 rows of t_hot_key in the
 * t_job database, which is where a started search is saved. assertOpensResults checks that the
 * target is SearchResultActivity, with the keyword as search_word and BaseActivity.getRegion() as
 * city.
 */
package com.calrodor.pantry.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calrodor.pantry.android.TestPhone;
import com.calrodor.pantry.android.util.PantryDatabaseHelper;
import com.norvavel.statistic.StatisticDatabase;
import com.norvavel.statistic.model.ErrorLog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Starting a search: the home search box, a hot keyword, a saved search on "my searches". */
@RunWith(RobolectricTestRunner.class)
public class HomeSearchTest {
    private HomeActivity home;

    @Before
    public void setUp() {
        TestPhone.setUp();
        home = Robolectric.buildActivity(HomeActivity.class, new Intent()).setup().get();
    }

    private Intent search(String typed) {
        ((EditText) home.findViewById(R.id.home_search_job_et)).setText(typed);
        home.findViewById(R.id.home_search_job_btn).performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    private int mySearches(String keyword) {
        // This opens its own helper on the app's database. Try-with-resources closes only the
        // cursor.
        SQLiteDatabase db = new PantryDatabaseHelper(home, "t_job").getReadableDatabase();
        try (Cursor c = db.rawQuery("select count(*) from t_hot_key where type=1 and key_word=?",
                new String[] { keyword })) {
            // A count query always returns exactly one row, so moveToFirst needs no check.
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    private static void assertOpensResults(String keyword, Intent next) {
        assertEquals(SearchResultActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(keyword, next.getStringExtra("search_word"));
        assertEquals(BaseActivity.getRegion(), next.getStringExtra("city"));
    }

    @Test
    public void searchBoxChecksTheKeywordThenOpensTheResults() {
        assertNull(search("   "));
        // Text made only of spaces counts as an empty keyword.
        assertEquals(home.getString(R.string.home_search_condtion_not_be_empty), ShadowToast.getTextOfLatestToast());

        int toasts = ShadowToast.shownToastCount();
        // This keyword is refused silently: the toast count does not change and nothing is saved.
        assertNull(search("代开发票"));
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertEquals(0, mySearches("代开发票"));

        // the box keeps 30 characters of what is typed
        assertNull(search("软件工程软件工程软件工程软件工程软件工程软件工程软件工程软件工程"));
        assertEquals(home.getString(R.string.job_sea), ShadowToast.getTextOfLatestToast());
        assertEquals(0, mySearches("软件工程软件工程软件工程软件工程软件工程软件工程软件工程软件"));

        // saved as searched: without the characters replace_reg strips
        assertOpensResults("软件工程", search(" 软件工程！"));
        // The search is saved exactly once, under the trimmed and stripped keyword.
        assertEquals(1, mySearches("软件工程"));
        boolean recorded = false;
        // Every stored event is cast to ErrorLog and its params compared. The flag becomes true if
        // any event matches the keyword and the current region.
        for (Object e : StatisticDatabase.getInstance(home).getEvents(-1)) {
            recorded |= ("keyword=软件工程 city=" + BaseActivity.getRegion()).equals(((ErrorLog) e).getParams());
        }
        assertTrue(recorded);
    }

    @Test
    public void hotKeywordAndMySearchTapsSearchTheSameWay() {
        // The first child of key_word_view is taken to be a clickable hot-keyword TextView.
        TextView hot = (TextView) ((android.view.ViewGroup) home.findViewById(R.id.key_word_view)).getChildAt(0);
        String keyword = hot.getText().toString().trim();
        // a hot keyword with a mark that replace_reg strips is saved as it is searched
        hot.setText(keyword + "！");
        hot.performClick();
        assertOpensResults(keyword, shadowOf(home).getNextStartedActivity());
        // A tapped hot keyword is saved exactly as a typed one is.
        assertEquals(1, mySearches(keyword));

        KeyWordActivity mine = Robolectric.buildActivity(KeyWordActivity.class, new Intent()).setup().get();
        ListView list = (ListView) mine.findViewById(R.id.keyword_listview);
        // Row 0 is the search just saved by the hot-keyword tap, so tapping it must open the same
        // results.
        list.getAdapter().getView(0, null, list).performClick();
        assertOpensResults(keyword, shadowOf(mine).getNextStartedActivity());
    }
}
