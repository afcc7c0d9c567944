/*
 * Tests SelectCityActivity's city list, its search box, and the located city, which comes from the
 * baidu.location.city system property set before a screen is built and cleared after each test.
 * The helpers treat row 1 of the list layout as the located city and read provinces and cities
 * from row 2 on. The region is reset to 全国 before each test so a pick or a location fix can be
 * seen to change it. The last test runs MainActivity instead and follows the fix to the region,
 * HomeActivity's city button, the micro_card table and the server.
 */
package com.calrodor.pantry.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrodor.pantry.android.TestPhone;
import com.calrodor.pantry.android.util.PantryDatabaseHelper;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.StandInServer;

/** The city picker, and the located city that MainActivity sets as the region. */
@RunWith(RobolectricTestRunner.class)
public class SelectCityActivityTest {
    private StandInServer server;
    private SelectCityActivity picker;
    private LinearLayout rows;

    @Before
    public void setUp() {
        server = TestPhone.setUp();
        // A known starting region, so tests can tell whether a pick or a fix changed it.
        BaseActivity.setRegion("全国");
    }

    @After
    public void noFix() {
        // Clears the located city so it does not carry into the next test in this JVM.
        System.clearProperty("baidu.location.city");
    }

    /** Opens the picker with the phone located in that city, once the located city shows. */
    private void open(Intent intent, String located) {
        // Set before the screen is built, so the location lookup it starts sees this city.
        System.setProperty("baidu.location.city", located);
        picker = Robolectric.buildActivity(SelectCityActivity.class, intent).setup().get();
        rows = (LinearLayout) picker.findViewById(R.id.city_select_list_lay);
        // The located city fills row 1 only after setup returns, so the helper polls for it.
        TestPhone.waitUntil(() -> located.equals(((TextView) rows.getChildAt(1)).getText().toString()));
    }

    /** The texts of the rows after the located city (clickable ones only, or all). */
    private List<String> texts(boolean clickableOnly) {
        List<String> texts = new ArrayList<String>();
        for (int i = 2; i < rows.getChildCount(); i++) {
            TextView row = (TextView) rows.getChildAt(i);
            // Empty rows are skipped; with clickableOnly, rows that cannot be picked, such as
            // province headings, are skipped too.
            if (row.length() > 0 && (!clickableOnly || row.isClickable())) {
                texts.add(row.getText().toString());
            }
        }
        return texts;
    }

    private TextView row(String text) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (text.equals(((TextView) rows.getChildAt(i)).getText().toString())) {
                return (TextView) rows.getChildAt(i);
            }
        }
        // The message names the row text the test expected to find.
        throw new AssertionError("no row " + text);
    }

    private void search(String key) {
        ((EditText) picker.findViewById(R.id.city_select_search_et)).setText(key);
        picker.findViewById(R.id.city_select_search_btn).performClick();
    }

    @Test
    public void aTappedCityIsTheRegionOnHomesCityButton() {
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        Button city = (Button) home.get().findViewById(R.id.pantry_title_right_btn);
        city.performClick();
        // The picker is opened from the intent HomeActivity started.
        open(TestPhone.nextStarted(home.get()), "深圳");
        // the fix ends the location thread
        TestPhone.waitUntil(() -> !((Thread) ReflectionHelpers.getField(picker, "locationThread")).isAlive());
        assertTrue(row("深圳").isClickable());
        // provinces head their cities, which alone are picked
        assertFalse(row("河北").isClickable());
        assertTrue(row("石家庄").isClickable());
        // 石家庄 comes directly after 河北 in the list.
        assertEquals(texts(false).indexOf("河北") + 1, texts(false).indexOf("石家庄"));

        row("石家庄").performClick();
        assertTrue(picker.isFinishing());
        // Taking HomeActivity through a restart makes it show the region again, now the picked
        // city.
        home.pause().stop().restart().resume();
        assertEquals("石家庄", city.getText().toString());
    }

    @Test
    public void searchFiltersCitiesAndClearingItBringsAllBack() {
        open(new Intent(), "深圳");
        int all = rows.getChildCount();
        search("州");
        List<String> found = texts(true);
        assertTrue(found.contains("广州") && found.contains("杭州"));
        for (String city : found) {
            assertTrue(city.contains("州"));
        }
        ((EditText) picker.findViewById(R.id.city_select_search_et)).setText("");
        assertEquals(all, rows.getChildCount());
    }

    @Test
    public void emptySearchAsksForACity() {
        open(new Intent(), "深圳");
        int all = rows.getChildCount();
        // Whitespace alone counts as empty: a toast asks for a city and the list stays as it was.
        search("  ");
        assertEquals("请输入城市!", ShadowToast.getTextOfLatestToast());
        assertEquals(all, rows.getChildCount());
    }

    @Test
    public void searchWithNoMatchSaysSoAndPicksNothing() {
        open(new Intent(), "深圳");
        search("火星");
        TextView none = row("没有找到相关城市");
        assertFalse(none.isClickable());
        // The not-found row ignores clicks, so the screen stays open and the region is still 全国.
        none.performClick();
        assertFalse(picker.isFinishing());
        assertEquals("全国", BaseActivity.getRegion());
    }

    @Test
    public void locationFixSetsRegionAndCardCityAndTellsHome() {
        // HomeActivity is already open, so the test can check that it is told of the fix while it
        // runs.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        System.setProperty("baidu.location.city", "广州");
        // Here MainActivity, not the picker, receives the fix at startup.
        Robolectric.buildActivity(MainActivity.class).setup();
        Button city = (Button) home.findViewById(R.id.pantry_title_right_btn);
        TestPhone.waitUntil(() -> "广州".equals(city.getText().toString()));
        assertEquals("广州", BaseActivity.getRegion());
        SQLiteDatabase db = new PantryDatabaseHelper(home, "t_job").getReadableDatabase();
        // The fix is also stored as the city in micro_card.
        try (Cursor c = db.rawQuery("select city from micro_card", null)) {
            assertTrue(c.moveToFirst());
            assertEquals("广州", c.getString(0));
        }
        db.close();
        // The server records the region for the device; the upload completes later, so the test
        // polls for it.
        TestPhone.waitUntil(() -> server.deviceRegions().stream().anyMatch(r -> "广州".equals(r.get("region"))));
    }
}
