package com.calrodor.pantry.android.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.calrodor.pantry.android.dao.CardDao;
import com.calrodor.pantry.android.dao.JobRepository;
import com.calrodor.pantry.android.model.ItemPage;
import com.calrodor.pantry.android.model.Recipe;
import com.calrodor.pantry.android.model.Store;
import com.calrodor.pantry.android.util.AppUtils;
import com.calrodor.pantry.android.util.PantryDatabaseHelper;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PantryServiceTest {
    private Context app;

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.startShared();
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI,
                        0, true, NetworkInfo.State.CONNECTED));
        PantryService.deviceId = "0";
    }

    private PantryService createService() {
        return Robolectric.buildService(PantryService.class).create().get();
    }

    /** The first column of the first row of a query on the app database, or null. */
    private String query(String sql, String... args) {
        SQLiteDatabase db = new PantryDatabaseHelper(app, "t_job").getReadableDatabase();
        try (Cursor c = db.rawQuery(sql, args)) {
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            db.close();
        }
    }

    private void waitForValue(String expected, String sql, String... args) throws InterruptedException {
        for (int i = 0; i < 200 && !expected.equals(query(sql, args)); i++)
            Thread.sleep(50);
        assertEquals(expected, query(sql, args));
    }

    @Test
    public void deviceIdIsMadeOnceAndKeptInMicroCard() {
        createService();
        String made = PantryService.deviceId;
        assertNotEquals("0", made);
        assertEquals(made, CardDao.readCard(app).getCode());

        Store card = new Store();
        card.setCode("kept-device");
        CardDao.updateCard(app, card);
        createService();
        assertEquals("kept-device", PantryService.deviceId);
    }

    @Test
    public void searchWordReachesServerAndRowIsMarkedSynced() throws Exception {
        JobRepository.saveHotKeyword(app, "会计师");
        createService().handleSearchWord("会计师");
        waitForValue("2", "select status from t_hot_key where key_word=? and type=1", "会计师");
        assertTrue(StandInServer.startShared().keywords(PantryService.deviceId).contains("会计师"));
    }

    @Test
    public void savedFavoriteComesBackFromServer() throws Exception {
        // as JobDetailActivity does before it tells the service
        SQLiteDatabase db = new PantryDatabaseHelper(app, "t_job").getWritableDatabase();
        ContentValues row = new ContentValues();
        row.put("job_id", JOB_ID);
        row.put("job", "job");
        row.put("status", "0");
        db.insert("job_detail", null, row);
        db.close();

        createService().saveFavorites(JOB_ID, "面试周三");
        waitForValue("2", "select status from job_detail where job_id=?", JOB_ID);

        ItemPage page = JobRepository.fetchFavoriteJobs(app, AppUtils.getConfig("MyFavorites"), 1, 50, PantryService.deviceId);
        Recipe job = null;
        for (Object o : page.getItems())
            if (JOB_ID.equals(((Recipe) o).getDescription()))
                job = (Recipe) o;
        assertEquals("面试周三", job.getKeyword());
    }

    private static final String JOB_ID = "10001";
}
