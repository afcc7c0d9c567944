package com.calrodor.pantry.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.TextView;

import com.calrodor.pantry.android.util.AutoWarpView;
import com.calrodor.pantry.android.util.PantryDatabaseHelper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void firstRunShowsTheGuideAndTheNextRunHomeWithTheHotKeywords() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                        true, NetworkInfo.State.CONNECTED));

        assertEquals(GuideActivity.class.getName(), launchMain().getComponent().getClassName());
        Intent next = launchMain();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        AutoWarpView shown = (AutoWarpView) home.findViewById(R.id.key_word_view);
        List<String> hotKeys = new ArrayList<String>();
        SQLiteDatabase db = new PantryDatabaseHelper(app, "t_job").getReadableDatabase();
        Cursor cursor = db.rawQuery("select key_word from t_hot_key where type=0", null);
        while (cursor.moveToNext()) {
            hotKeys.add(cursor.getString(0));
        }
        cursor.close();
        assertTrue(shown.getChildCount() > 0);
        for (int i = 0; i < shown.getChildCount(); i++) {
            assertTrue(hotKeys.contains(((TextView) shown.getChildAt(i)).getText().toString().trim()));
        }
    }

    /** Launches MainActivity and returns the activity it goes on to once its update check is done. */
    private static Intent launchMain() throws InterruptedException {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(main.get()).getNextStartedActivity();
            if (next != null) {
                main.pause().stop().destroy();
                return next;
            }
            Thread.sleep(20);
        }
        fail("MainActivity started no activity");
        return null;
    }
}
