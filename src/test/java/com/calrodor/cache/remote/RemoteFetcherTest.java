/*
 * Checks CacheFacade.fetch against a local HTTP server. The server counts requests, remembers the
 * Accept-Charset header of the latest one and answers each with a UTF-8 body naming its place in
 * the sequence, under the status the test sets. The count shows whether a fetch reached the server
 * or was answered from the t_cache table. A search-list reply is cached until its timeout passes,
 * an error reply is not stored, and the job-detail key stores nothing.
 */
package com.calrodor.cache.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.calrodor.cache.CacheDbHelper;
import com.calrodor.cache.CacheUtil;
import com.calrodor.facade.CacheFacade;
import com.calrodor.model.HttpResult;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RemoteFetcherTest {
	private HttpServer server;
	private final AtomicInteger requests = new AtomicInteger();
	/**
	 * Volatile because the test thread writes these while the server's handler thread reads or
	 * writes them.
	 */
	private volatile int status = 200;
	private volatile String charset;
	private String base;
	private Context context;

	@Before
	public void setUp() throws Exception {
		// Port 0 lets the system pick a free port, which base then reads back.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			charset = exchange.getRequestHeaders().getFirst("Accept-Charset");
			byte[] body = ("第" + requests.incrementAndGet() + "次").getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(status, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort() + "/search?";
		context = RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	@Test
	public void cachesSearchUntilTimeout() {
		String url = base + "keyword=a";
		HttpResult first = CacheFacade.fetch(url, "search-list", context);
		assertEquals(200, first.getStatusCode());
		assertEquals("第1次", first.getBody());
		assertEquals("UTF-8", charset);

		HttpResult second = CacheFacade.fetch(url, "search-list", context);
		assertEquals(1, requests.get());
		assertEquals(200, second.getStatusCode());
		assertEquals("第1次", second.getBody());

		SQLiteDatabase db = new CacheDbHelper(context).getWritableDatabase();
		// Moves the cached row's timeout 1 ms into the past. Rows are keyed by CacheUtil.md5 of
		// the full URL, so the next fetch must go to the server.
		db.execSQL("update t_cache set timeout = ? where cache_id = ?",
				new Object[] { System.currentTimeMillis() - 1, CacheUtil.md5(url) });
		assertEquals("第2次", CacheFacade.fetch(url, "search-list", context).getBody());
		assertEquals(2, requests.get());
	}

	@Test
	public void errorReplyIsNotCached() {
		status = 500;
		String url = base + "keyword=b";
		assertEquals(500, CacheFacade.fetch(url, "search-list", context).getStatusCode());
		status = 200;
		HttpResult again = CacheFacade.fetch(url, "search-list", context);
		// The 500 reply was not served again, since both fetches reached the server.
		assertEquals(2, requests.get());
		assertEquals("第2次", again.getBody());
	}

	@Test
	public void disabledKeyAlwaysAsksServer() {
		String url = base + "favorities=x";
		CacheFacade.fetch(url, "job-detail", context);
		CacheFacade.fetch(url, "job-detail", context);
		assertEquals(2, requests.get());
		assertFalse(new CacheDbHelper(context).getReadableDatabase()
				.rawQuery("select 1 from t_cache", null).moveToFirst());
	}
}
