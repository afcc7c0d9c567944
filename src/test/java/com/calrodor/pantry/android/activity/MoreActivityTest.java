/*
 * Exercises the entries of MoreActivity, which setUp builds fresh after TestPhone.setUp: help,
 * about, quit, the back key, and MainActivity's prompt when there is no network. Screens opened
 * from an entry are built from the intent the click started, so each test checks both that intent
 * and the opened screen's title, content and back button. The quit tests read the exit dialog
 * Robolectric records, then the services the application was asked to stop.
 */
package com.calrodor.pantry.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;

import com.calrodor.pantry.android.TestPhone;
import com.calrodor.pantry.android.service.PantryService;
import com.norvavel.pushmsg.pull.TomPushMsgService;

import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MoreActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private MoreActivity more;

	@Before
	public void setUp() {
		TestPhone.setUp();
		more = Robolectric.buildActivity(MoreActivity.class).setup().get();
	}

	@Test
	public void helpShowsTheHelpPage() throws Exception {
		more.findViewById(R.id.more_help_lay).performClick();
		// Built from the intent the click started, so the title and the URL come from what
		// MoreActivity put in it.
		WebViewActivity help = Robolectric.buildActivity(WebViewActivity.class, TestPhone.nextStarted(more)).setup().get();
		assertEquals("帮助", ((TextView) help.findViewById(R.id.pantry_title_tv)).getText().toString());
		assertEquals("file:///android_asset/help.html", shadowOf((WebView) help.findViewById(R.id.more_wv)).getLastLoadedUrl());
		// Reads the packaged asset itself, showing the loaded URL points at a real help page.
		assertTrue(new String(app.getAssets().open("help.html").readAllBytes(), "UTF-8").contains("茶水间使用帮助"));
		help.findViewById(R.id.pantry_title_left_btn).performClick();
		assertTrue(help.isFinishing());
	}

	@Test
	public void aboutOpensAndItsBackButtonCloses() {
		more.findViewById(R.id.more_about_lay).performClick();
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class, TestPhone.nextStarted(more)).setup().get();
		assertEquals(about.getString(R.string.about_us), ((TextView) about.findViewById(R.id.pantry_title_tv)).getText().toString());
		about.findViewById(R.id.pantry_title_left_btn).performClick();
		assertTrue(about.isFinishing());
	}

	@Test
	public void quitOkStopsTheServicesAndFinishesEveryScreen() {
		// A second screen is open so the test can show that quitting finishes every screen, not
		// only the one that asked.
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		more.findViewById(R.id.more_quit_lay).performClick();
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定要退出程序吗?", shadowOf(exit).getMessage().toString());
		exit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The screens finish after the click returns, so the test polls until both have.
		TestPhone.waitUntil(() -> home.isFinishing() && more.isFinishing());
		Set<String> stopped = new HashSet<>();
		// Drains every stop request the application recorded; the loop ends when
		// getNextStoppedService returns null.
		for (Intent i; (i = shadowOf(app).getNextStoppedService()) != null; ) {
			stopped.add(i.getComponent().getClassName());
		}
		assertTrue(stopped.contains(PantryService.class.getName()) && stopped.contains(TomPushMsgService.class.getName()));
	}

	@Test
	public void backOnATabScreenAsksBeforeQuitting() {
		// Both the down and the up event are sent, as a real key press would send them.
		more.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		more.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定要退出程序吗?", shadowOf(exit).getMessage().toString());
		// The negative button dismisses the dialog and leaves the screen running.
		exit.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		TestPhone.waitUntil(() -> true);
		assertFalse(more.isFinishing());
	}

	@Test
	public void noNetworkAtStartOffersWifiSettingsOrGoesOn() {
		// No active network, so MainActivity offers to open the wireless settings.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("无法连接网络,是否需要配置?", shadowOf(offer).getMessage().toString());
		offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, TestPhone.nextStarted(main).getAction());

		// A second start with still no network; declining the offer carries on to the guide
		// instead of stopping.
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertEquals(GuideActivity.class.getName(), TestPhone.nextStarted(main).getComponent().getClassName());
	}
}
