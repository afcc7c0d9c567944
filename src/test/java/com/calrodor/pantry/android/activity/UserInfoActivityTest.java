/*
 * Drives the user-info card screen through Robolectric and checks what a save does. Valid input is
 * written to the local card through CardDao and sent to StandInServer as a binding. A bad email or
 * phone stops at a toast. A binding the server refuses shows the save-failure toast. Each test
 * reaches the screen from MoreActivity and fills the form through save.
 */
package com.calrodor.pantry.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.calrodor.pantry.android.TestPhone;
import com.calrodor.pantry.android.dao.CardDao;
import com.calrodor.pantry.android.model.Store;
import com.calrodor.pantry.android.service.PantryService;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {
	private StandInServer server;
	private UserInfoActivity card;

	@Before
	public void setUp() {
		server = TestPhone.setUp();
		MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
		more.findViewById(R.id.more_micoro_card_lay).performClick();
		// UserInfoActivity is built from the Intent that the click on MoreActivity's card row
		// started, so its extras match a real launch.
		card = Robolectric.buildActivity(UserInfoActivity.class, TestPhone.nextStarted(more)).setup().get();
	}

	/**
	 * Fields are set in argument order. An empty string leaves a field blank, which the refusal
	 * tests use for the fields they don't care about.
	 */
	private void save(String nickName, String email, String phone, String job, String company) {
		((EditText) card.findViewById(R.id.user_info_nick_name_et)).setText(nickName);
		((EditText) card.findViewById(R.id.user_info_email_et)).setText(email);
		((EditText) card.findViewById(R.id.user_info_phone_et)).setText(phone);
		((EditText) card.findViewById(R.id.user_info_job_et)).setText(job);
		((EditText) card.findViewById(R.id.user_info_company_et)).setText(company);
		card.findViewById(R.id.user_info_save_btn).performClick();
	}

	@Test
	public void saveKeepsTheCardAndBindsTheMember() {
		// The server keeps bindings from earlier tests, so this count is the index of the binding
		// this save adds, read back below with get(before).
		int before = server.bindings().size();
		// The plus sign in the email is checked on both sides, so it must reach the card and the
		// binding unchanged.
		save("小王", "wang+job@example.com", "13800138000", "Java工程师", "茶水间");
		// The activity finishing is the sign that the save is done, so the toast and the stored
		// card are read only after it.
		TestPhone.waitUntil(card::isFinishing);
		assertEquals("保存成功!", ShadowToast.getTextOfLatestToast());

		Store kept = CardDao.readCard(RuntimeEnvironment.getApplication());
		assertEquals("小王", kept.getNickName());
		assertEquals("wang+job@example.com", kept.getMail());
		assertEquals("13800138000", kept.getTelephone());
		assertEquals("Java工程师", kept.getJob());
		assertEquals("茶水间", kept.getCompany());
		Map<String, String> bound = server.bindings().get(before);
		assertEquals(PantryService.deviceId, bound.get("deviceId"));
		assertEquals("wang+job@example.com", bound.get("email"));
		assertEquals("13800138000", bound.get("phone"));
		assertEquals("小王", bound.get("nickName"));
		assertEquals("Java工程师", bound.get("job"));
		assertEquals("茶水间", bound.get("company"));
	}

	@Test
	public void badEmailOrPhoneIsRefused() {
		int before = server.bindings().size();
		// The first attempt has no @ in the email. The second fixes that but gives a five-digit
		// phone, so each validation is hit alone and the latest toast names it.
		save("小王", "wang.example.com", "", "", "");
		assertEquals(card.getString(R.string.user_info_email_validate_failure), ShadowToast.getTextOfLatestToast());
		save("小王", "wang@example.com", "12345", "", "");
		assertEquals(card.getString(R.string.user_info_phone_number_validate_failure), ShadowToast.getTextOfLatestToast());
		TestPhone.waitUntil(() -> true);
		assertFalse(card.isFinishing());
		// Neither refused save may reach the server.
		assertEquals(before, server.bindings().size());
	}

	@Test
	public void aServerThatRefusesTheBindingIsReported() {
		// Setting deviceId to "0" is the only change from a valid save, and the test then expects
		// the refusal toast.
		PantryService.deviceId = "0";
		save("", "wang@example.com", "", "", "");
		TestPhone.waitUntil(() -> card.getString(R.string.user_info_save_failure).equals(ShadowToast.getTextOfLatestToast()));
		// After the refusal the screen must stay open with its progress dialog dismissed.
		assertTrue(!card.isFinishing() && !card.progressDialog.isShowing());
	}
}
