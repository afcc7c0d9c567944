/*
 * Checks how MainActivity routes a launch, how AutoWarpView lays out the hot keywords, and how
 * AppUtils' network state and cmwap proxy detection react to mobile and Wi-Fi connections.
 * launchMain builds MainActivity, takes the activity it starts, and destroys it. Two calls in one
 * test therefore model two separate app starts that share the same storage. The layout test
 * measures AutoWarpView directly, with fixed child sizes and no activity.
 */
package com.calrodor.pantry.android.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrodor.pantry.android.TestPhone;
import com.calrodor.pantry.android.model.NetState;
import com.calrodor.pantry.android.util.AppUtils;
import com.calrodor.pantry.android.util.AutoWarpView;
import com.calrodor.pantry.android.util.PantryDatabaseHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowNetworkInfo;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void firstRunShowsTheGuideAndTheNextRunHomeWithTheHotKeywords() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Puts the phone on Wi-Fi, so startup takes the connected path rather than the no-network
        // dialog.
        TestPhone.wifi();

        // The first launch on fresh storage goes to the guide; the second, in the same test, skips
        // it and goes home.
        assertEquals(GuideActivity.class.getName(), launchMain().getComponent().getClassName());
        Intent next = launchMain();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        AutoWarpView shown = (AutoWarpView) home.findViewById(R.id.key_word_view);
        List<String> hotKeys = new ArrayList<String>();
        SQLiteDatabase db = new PantryDatabaseHelper(app, "t_job").getReadableDatabase();
        // Only type=0 rows are read; saved searches are stored with type 1 and are left out.
        Cursor cursor = db.rawQuery("select key_word from t_hot_key where type=0", null);
        while (cursor.moveToNext()) {
            hotKeys.add(cursor.getString(0));
        }
        cursor.close();
        assertTrue(shown.getChildCount() > 0);
        for (int i = 0; i < shown.getChildCount(); i++) {
            // Each shown word, trimmed of the padding around it, must be one of the stored hot
            // keywords; an empty view would pass this loop, hence the child-count check above.
            assertTrue(hotKeys.contains(((TextView) shown.getChildAt(i)).getText().toString().trim()));
        }
    }

    /** Hot keywords wrap in rows: a word wider than the row stays on the first, a row starts below its tallest word. */
    @Test
    public void keywordRowsWrapBelowTheirTallestWord() {
        AutoWarpView rows = new AutoWarpView(RuntimeEnvironment.getApplication());
        // Width and height of each child. In a 200-wide row, child 0 (250) overflows alone and
        // children 1 and 2 (60+60) share row two. Child 3 (100) would make the row 220, so it
        // wraps, and child 4 (40) joins it.
        int[][] sizes = { { 250, 20 }, { 60, 50 }, { 60, 20 }, { 100, 20 }, { 40, 10 } };
        for (int[] size : sizes) {
            rows.addView(new View(rows.getContext()), new RelativeLayout.LayoutParams(size[0], size[1]));
        }
        // An exact width of 200 forces wrapping, and an unspecified height lets the view report
        // the height its rows need.
        rows.measure(MeasureSpec.makeMeasureSpec(200, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        rows.layout(0, 0, 200, rows.getMeasuredHeight());
        int[] tops = new int[sizes.length];
        for (int i = 0; i < sizes.length; i++) {
            tops[i] = rows.getChildAt(i).getTop();
        }
        // The expected tops imply a 5-pixel gap below each row: 0+20+5 = 25, then 25+50+5 = 80,
        // because row two's tallest child is 50 high.
        assertArrayEquals(new int[] { 0, 25, 25, 80, 80 }, tops);
        // 80 plus the last row's 20 gives 100, so no gap is added after the last row.
        assertEquals(100, rows.getMeasuredHeight());
    }

    /** A mobile network that names no APN starts the app; a cmwap proxy found once is not used on Wi-Fi. */
    @Test
    public void mobileNetworksAndTheCmwapProxy() {
        Context app = RuntimeEnvironment.getApplication();
        NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
        // A connected mobile network with no extra info set, so no APN name reaches the app.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(mobile);
        assertEquals(GuideActivity.class.getName(), launchMain().getComponent().getClassName());

        // the phone's preferred APN: cmwap through a proxy on a port that nothing answers
        RoboCursor apn = new RoboCursor();
        apn.setColumnNames(Arrays.asList("proxy", "port"));
        apn.setResults(new Object[][] { { "localhost", "9" } });
        // The preferred-APN query now returns this proxy row and the network's extra info names
        // cmwap, so detection reports a proxy.
        shadowOf(app.getContentResolver()).setCursor(Uri.parse("content://telephony/carriers/preferapn"), apn);
        shadowOf(mobile).setExtraInfo("cmwap");
        assertTrue(AppUtils.detectCmwapProxy(app));
        TestPhone.wifi();
        // Still true after the switch to Wi-Fi: once found, the proxy stays reported.
        assertTrue(AppUtils.detectCmwapProxy(app));
        StandInServer.startShared();
        // The request reaches the server and sets the state to OK, which it could not do through
        // the proxy row above, so on Wi-Fi that proxy is not used.
        AppUtils.httpGet(AppUtils.getConfig("GetVersion") + "&type=Mobile&_type=json");
        assertEquals(NetState.NET_STATE_OK.getCode(), AppUtils.getNetState());
    }

    /** Launches MainActivity and returns the activity it goes on to once its update check is done. */
    private static Intent launchMain() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        Intent next = TestPhone.nextStarted(main.get());
        // Destroying the activity after reading its next intent keeps one launch from leaking into
        // the next.
        main.pause().stop().destroy();
        return next;
    }
}
