/*
 * Drives the feedback screen under Robolectric against the StandInServer that TestPhone.setUp
 * returns. setUp reaches the screen as a user would: it clicks the entry on the more screen, then
 * builds the activity from the intent that click started. submit fills both fields and presses the
 * button. The tests then check the latest toast and the server's feedback list, counted before
 * submitting so that only new entries are read. The last test checks ResourceReader against a file
 * written next to the test resources.
 */
package com.calrodor.pantry.android.activity;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;

import com.calrodor.pantry.android.TestPhone;
import com.calrodor.pantry.android.util.ResourceReader;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest {
	private StandInServer server;
	private FeedBackActivity feedBack;

	@Before
	public void setUp() {
		server = TestPhone.setUp();
		MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
		// The click must run before TestPhone.nextStarted reads the intent, because the feedback
		// activity is built from that intent.
		more.findViewById(R.id.more_back_lay).performClick();
		feedBack = Robolectric.buildActivity(FeedBackActivity.class, TestPhone.nextStarted(more)).setup().get();
	}

	private void submit(String email, String content) {
		((EditText) feedBack.findViewById(R.id.feedback_mail_et)).setText(email);
		((EditText) feedBack.findViewById(R.id.feedback_content_et)).setText(content);
		feedBack.findViewById(R.id.feedback_submit).performClick();
	}

	@Test
	public void submitIsKeptByTheServerAndCloses() {
		// The server may already hold entries, so the new one is read at index before rather than
		// at 0.
		int before = server.feedbacks().size();
		submit("li@example.com", " 希望多些深圳的职位 ");
		// Closing is the sign that the submission finished, so the toast and the server are
		// checked only after this wait.
		TestPhone.waitUntil(feedBack::isFinishing);
		assertEquals(feedBack.getString(R.string.feed_back_save_success), ShadowToast.getTextOfLatestToast());
		Map<String, String> kept = server.feedbacks().get(before);
		assertEquals("li@example.com", kept.get("email"));
		// The server keeps the content without the leading and trailing spaces that were typed.
		assertEquals("希望多些深圳的职位", kept.get("content"));
	}

	@Test
	public void emptyOrBadEmailEmptyContentAndSensitiveWordsAreRefused() {
		int before = server.feedbacks().size();
		String[][] refused = {
				{ "", "内容", feedBack.getString(R.string.feed_back_mail_not_be_empty) },
				{ "li@example", "内容", feedBack.getString(R.string.feed_back_mail_validate_failure) },
				{ "li@example.com", "  ", feedBack.getString(R.string.feed_back_content_not_be_empty) },
				{ "li@example.com", "哪里有代开发票的职位", feedBack.getString(R.string.feed_back_content_validate_failure) } };
		// Each case overwrites both fields. The four cases are an empty email, an email with no
		// dot after the at sign, content of only spaces, and content the screen rejects with its
		// validation-failure message.
		for (String[] c : refused) {
			submit(c[0], c[1]);
			assertEquals(c[2], ShadowToast.getTextOfLatestToast());
		}
		TestPhone.waitUntil(() -> true);
		assertFalse(feedBack.isFinishing());
		// None of the refused cases reached the server, and the screen stayed open.
		assertEquals(before, server.feedbacks().size());
	}

	/** A word list longer than one read keeps every character. */
	@Test
	public void aLongWordListIsReadWhole() throws Exception {
		// 400 copies of a 4-character word joined by 399 bars give 1999 characters, or 5199 bytes
		// in UTF-8.
		String words = String.join("|", Collections.nCopies(400, "代开发票"));
		// The file is placed in the directory that holds robolectric.properties on the test
		// classpath, so it can be read as the resource "/longWordList.txt".
		Path list = Paths.get(FeedBackActivityTest.class.getResource("/robolectric.properties").toURI()).resolveSibling("longWordList.txt");
		Files.write(list, words.getBytes(UTF_8));
		try {
			assertEquals(words, ResourceReader.readResourceAsString("/longWordList.txt"));
		} finally {
			// Deleting in finally keeps the file from being read by later runs, even when the
			// assertion fails.
			Files.delete(list);
		}
	}
}
