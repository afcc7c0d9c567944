package com.calrodor.pantry.android.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.calrodor.pantry.android.TestPhone;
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
        TestPhone.wifi();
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

    private void waitForValue(String expected, String sql, String... args) {
        TestPhone.waitUntil(() -> expected.equals(query(sql, args)));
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

    @Test
    public void startUploadsUnsyncedSearchAndFetchesItBack() throws Exception {
        JobRepository.saveHotKeyword(app, "审计");
        Robolectric.buildService(PantryService.class).create().startCommand(0, 1);
        // the upload puts it on the server; the fetch that follows marks the local row synced
        waitForValue("2", "select status from t_hot_key where key_word=? and type=1", "审计");
    }

    @Test
    public void deletedSearchAndFavoriteLeaveServer() throws Exception {
        PantryService service = createService();
        StandInServer server = StandInServer.startShared();
        JobRepository.saveHotKeyword(app, "出纳");
        service.handleSearchWord("出纳");
        service.saveFavorites("10015", null);
        TestPhone.waitUntil(() -> server.favorites(PantryService.deviceId).containsKey("10015"));
        assertTrue(server.keywords(PantryService.deviceId).contains("出纳"));

        // as KeyWordDeleteListener does right after telling the service
        service.removeKeyWord("出纳");
        SQLiteDatabase db = new PantryDatabaseHelper(app, "t_job").getWritableDatabase();
        db.execSQL("update t_hot_key set status=1 where key_word=? and type=1", new Object[] { "出纳" });
        db.close();
        service.deleteFavorite("10015");
        shadowOf(Looper.getMainLooper()).idle();
        TestPhone.waitUntil(() -> !server.keywords(PantryService.deviceId).contains("出纳")
                && !server.favorites(PantryService.deviceId).containsKey("10015"));
    }

    private static final String JOB_ID = "10001";
}
