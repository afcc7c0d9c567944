package com.calrodor.pantry.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.TextView;

import com.calrodor.pantry.android.TestPhone;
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

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void firstRunShowsTheGuideAndTheNextRunHomeWithTheHotKeywords() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        TestPhone.wifi();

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
    private static Intent launchMain() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        Intent next = TestPhone.nextStarted(main.get());
        main.pause().stop().destroy();
        return next;
    }
}
