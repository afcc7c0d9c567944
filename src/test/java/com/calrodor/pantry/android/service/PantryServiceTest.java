/*
 * Exercises PantryService against the shared StandInServer. Creating the service makes a device id
 * once and stores it in the card kept by CardDao. Starting the service uploads a locally saved hot
 * keyword, then fetches it back, which changes the local row's status. The query helper reads the
 * app database directly so a test can watch that change.
 */
package com.calrodor.pantry.android.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calrodor.pantry.android.TestPhone;
import com.calrodor.pantry.android.dao.CardDao;
import com.calrodor.pantry.android.dao.JobRepository;
import com.calrodor.pantry.android.model.Store;
import com.calrodor.pantry.android.util.DeviceInfo;
import com.calrodor.pantry.android.util.PantryDatabaseHelper;

import java.util.UUID;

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
        // Each test starts from deviceId "0", so the first test can see creation replace it.
        PantryService.deviceId = "0";
    }

    private PantryService createService() {
        return Robolectric.buildService(PantryService.class).create().get();
    }

    /** The first column of the first row of a query on the app database, or null. */
    private String query(String sql, String... args) {
        // Each call opens its own readable database. The cursor is closed by try-with-resources,
        // and the database is closed in finally even when the query throws.
        SQLiteDatabase db = new PantryDatabaseHelper(app, "t_job").getReadableDatabase();
        try (Cursor c = db.rawQuery(sql, args)) {
            // Only column 0 of the first row is read. A query with no rows gives null, which keeps
            // waitUntil polling.
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            db.close();
        }
    }

    @Test
    public void deviceIdIsMadeOnceAndKeptInMicroCard() {
        createService();
        String made = PantryService.deviceId;
        assertNotEquals("0", made);
        // the hash is the high half and, shifted into its upper 32 bits, the low half
        UUID uuid = UUID.fromString(made);
        // Worked example: a most-significant half of 0x0000000012345678 needs a least-significant
        // half of 0x1234567800000000. The shift drops the upper 32 bits of the high half.
        assertEquals(uuid.getMostSignificantBits() << 32, uuid.getLeastSignificantBits());
        assertEquals(made, CardDao.readCard(app).getDeviceId());
        assertNull(DeviceInfo.uuidOf(null));

        Store card = new Store();
        card.setDeviceId("kept-device");
        CardDao.updateCard(app, card);
        // The second creation finds an id already in the card and adopts it rather than making a
        // new one.
        createService();
        assertEquals("kept-device", PantryService.deviceId);
    }

    @Test
    public void startUploadsUnsyncedSearchAndFetchesItBack() throws Exception {
        JobRepository.saveHotKeyword(app, "审计");
        // startCommand(0, 1) runs onStartCommand with flags 0 and start id 1. The wait below polls
        // until the round trip has changed the row.
        Robolectric.buildService(PantryService.class).create().startCommand(0, 1);
        // the upload puts it on the server; the fetch that follows marks the local row synced
        TestPhone.waitUntil(() -> "2".equals(query("select status from t_hot_key where key_word=? and type=1", "审计")));
    }
}
