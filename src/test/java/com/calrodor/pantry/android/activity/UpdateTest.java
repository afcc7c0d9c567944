/*
 * Covers the update flow: the check started from MoreActivity, the download the OK button starts,
 * a download cut off midway, an app already as new as the server, and the startup notification
 * that leads back to the update dialog. The dialogs appear only after the server answers, so each
 * test waits on dialogSaying. setUp marks external storage as mounted because the download is
 * saved there. A finished download is handed to the installer as a view intent for the saved apk
 * file.
 */
package com.calrodor.pantry.android.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.calrodor.pantry.android.TestPhone;
import com.calrodor.pantry.android.util.AppUtils;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The server stand-in offers versionCode 2 (stubs/server/data/version.json); the app is versionCode 1. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		TestPhone.setUp();
		// The download is written to external storage, so storage is marked mounted before any
		// test starts one.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/** Waits for the dialog whose message holds the text and returns it. */
	private static AlertDialog dialogSaying(String text) {
		// The latest dialog may be null, hidden or an older one, so all three are checked on each
		// poll; String.valueOf turns a missing message into text instead of throwing.
		TestPhone.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
				&& String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).contains(text));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void checkFindsTheNewVersionAndOkDownloadsItForTheInstaller() throws Exception {
		MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
		more.findViewById(R.id.more_check_update_lay).performClick();
		// The server's versionCode 2, named 1.1, is higher than the app's 1, so the dialog offers
		// the update.
		dialogSaying("茶水间1.1 for Android, 现在更新?").getButton(AlertDialog.BUTTON_POSITIVE).performClick();

		Intent install = TestPhone.nextStarted(more);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(install.getData().getPath());
		assertEquals(new File(Environment.getExternalStorageDirectory(), "pantry/apk/pantry.apk"), apk);
		// The saved file must match the server's apk byte for byte, so a partial download would
		// fail here.
		assertArrayEquals(Files.readAllBytes(new File("stubs/server/data/apk/pantry.apk").toPath()), Files.readAllBytes(apk.toPath()));
	}

	@Test
	public void aDownloadCutOffMidwayIsNotInstalled() throws Exception {
		// Port 0 picks a free port on the loopback address, with a backlog of one for the single
		// request.
		try (ServerSocket cut = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			new Thread(() -> {
				try (Socket s = cut.accept()) {
					// Reads the request only to get past it before answering.
					s.getInputStream().read(new byte[4096]);
					OutputStream out = s.getOutputStream();
					// A chunked response whose chunk header promises more bytes than the ten that
					// follow; leaving the try block closes the socket, cutting the body short.
					out.write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n3e8\r\n0123456789".getBytes(StandardCharsets.US_ASCII));
					out.flush();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}).start();
			MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
			// Shows the dialog directly with versionCode 2, name 1.1 and this port's URL, without
			// the server check.
			AppUtils.showUpdateDialog(more, 2, "1.1", "http://localhost:" + cut.getLocalPort() + "/pantry/apk/pantry.apk");
			dialogSaying("现在更新?").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			TestPhone.waitUntil(() -> more.getString(R.string.net_download_url_err).equals(ShadowToast.getTextOfLatestToast()));
			// The cut-off file never reaches the installer: no activity is started.
			assertNull(shadowOf(more).getNextStartedActivity());
		}
	}

	@Test
	public void checkSaysAlreadyNewestWhenTheServerIsNotHigher() {
		// Raising the app to versionCode 2 makes it equal to the server's, which is not higher, so
		// no update is offered.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2;
		MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
		more.findViewById(R.id.more_check_update_lay).performClick();
		dialogSaying("已经是最新版本");
	}

	@Test
	public void startUpNotificationOpensMoreWithTheUpdateDialog() {
		Robolectric.buildActivity(MainActivity.class).setup();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Startup posts exactly one notification about the new version.
		TestPhone.waitUntil(() -> shadowOf(nm).size() == 1);
		Notification notification = shadowOf(nm).getAllNotifications().get(0);
		Intent open = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(MoreActivity.class.getName(), open.getComponent().getClassName());
		// The modify extra carries the change notes shown in the dialog.
		assertTrue(open.getStringExtra("modify").startsWith("1. 新增职位推荐"));

		// Opening MoreActivity with the notification's intent shows the update dialog without a
		// tap on check update.
		Robolectric.buildActivity(MoreActivity.class, open).setup();
		dialogSaying("茶水间1.1 for Android, 现在更新?");
	}
}
