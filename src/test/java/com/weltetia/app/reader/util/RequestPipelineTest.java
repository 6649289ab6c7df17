package com.weltetia.app.reader.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.weltetia.app.reader.MyApplication;
import com.weltetia.app.reader.client.ApiClient;
import com.weltetia.app.reader.hostsettings.ConfigUtil;

/**
 * The request pipeline (RequestTask -> DataRequest -> HttpLoader's chain -> the listener) against a
 * small server on 127.0.0.1 whose answers each test sets: the answer reaches the listener, failed
 * connections are retried, the answer's error codes end in handleError, and JSON answers are
 * served from the cache file while it is fresh.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class RequestPipelineTest {
	private HttpServer server;
	/** The answers the server gives, one per request; the last one repeats. */
	private final List<int[]> statuses = Collections.synchronizedList(new ArrayList<int[]>());
	private final List<String> bodies = Collections.synchronizedList(new ArrayList<String>());
	/**
	 * Number of requests the server has handled. The handler also uses it to pick which queued
	 * answer to send.
	 */
	private final AtomicInteger hits = new AtomicInteger();
	/** The form body of the last request. */
	private volatile String lastForm;
	/**
	 * Raw, still URL-encoded query string of the last request.
	 */
	private volatile String lastQuery;
	private volatile String lastCookie;
	/** A Set-Cookie header the server adds to its answers, if any. */
	private volatile String setCookie;

	@Before
	public void setUp() throws IOException {
		// Port 0 lets the system choose a free port, which is then read back with getAddress() for
		// the host setting.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				// n is the zero-based index of this request.
				int n = hits.getAndIncrement();
				lastQuery = exchange.getRequestURI().getRawQuery();
				lastForm = read(exchange.getRequestBody());
				lastCookie = exchange.getRequestHeaders().getFirst("Cookie");
				if (setCookie != null)
					exchange.getResponseHeaders().add("Set-Cookie", setCookie);
				int status;
				String body;
				synchronized (statuses) {
					// Requests past the end of the queue reuse the last answer. With two answers
					// queued, request 0 gets index 0 and requests 1, 2 and later all get index 1.
					// At least one answer must be queued before sending, because with none the
					// index is -1.
					int i = Math.min(n, statuses.size() - 1);
					status = statuses.get(i)[0];
					body = bodies.get(i);
				}
				byte[] data = body.getBytes("UTF-8");
				exchange.getResponseHeaders().add("Content-Type", "application/json;charset=UTF-8");
				// The length given is the byte count of the UTF-8 body, not its character count:
				// "书" takes three bytes.
				exchange.sendResponseHeaders(status, data.length);
				OutputStream out = exchange.getResponseBody();
				out.write(data);
				out.close();
			}
		});
		server.start();
		ConfigUtil.hostProperties.setProperty("host", "127.0.0.1:" + server.getAddress().getPort());
		DataRequest.retryDelay = 10;
		// Starts every test with no stored cookies, so the cookie test only sees the one the
		// server sets.
		DataRequest.setCookies(null);
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	/**
	 * Reads the stream to its end in 4096-byte chunks and decodes the bytes as UTF-8. A request
	 * with no body gives "".
	 */
	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) != -1)
			out.write(buffer, 0, n);
		return out.toString("UTF-8");
	}

	private void answer(int status, String body) {
		statuses.add(new int[] { status });
		bodies.add(body);
	}

	/** Records what reaches the listener. */
	private static final class Listener implements FullHandler {
		/**
		 * The latch counts down once, so whichever of handleResult or handleError runs first opens
		 * it. handleComplete never counts down and so does not end the wait.
		 */
		final CountDownLatch done = new CountDownLatch(1);
		volatile RequestResult result;
		volatile RequestError error;

		@Override
		public void handleComplete() {
		}

		@Override
		public void handleResult(RequestResult result) {
			this.result = result;
			done.countDown();
		}

		@Override
		public void handleError(RequestError error) {
			this.error = error;
			done.countDown();
		}
	}

	/**
	 * Fails the test if neither callback runs within 20 seconds, so a pipeline that stalls shows
	 * up as a failure and not as a hang.
	 */
	private Listener send(RequestTask task) throws InterruptedException {
		Listener listener = new Listener();
		task.setListener(listener);
		task.setNotifyUser(false);
		task.setShowProgress(false);
		DataRequest.getInstance().execute(task);
		assertTrue("no answer reached the listener", listener.done.await(20, TimeUnit.SECONDS));
		return listener;
	}

	private static RequestTask jsonRequest(String functionId, String key, String value) {
		RequestTask task = new RequestTask();
		task.setFunctionId(functionId);
		task.putJsonParam(key, value);
		return task;
	}

	@Test
	public void apiClientRequestReachesTheServerAndItsAnswerTheListener() throws Exception {
		answer(200, "{\"code\":\"0\",\"bookList\":[{\"bookId\":7,\"bookName\":\"书\"}],\"currentPage\":1,\"totalPage\":3}");
		Listener listener = send(ApiClient.getFreeBookList());
		assertNull(listener.error);
		assertNotNull(listener.result);
		assertEquals("0", listener.result.jsonData.getString("code"));
		// bookId is read as a long, and the JSON 7 matches 7L.
		assertEquals(7L, listener.result.jsonData.getJSONArray("bookList").getJSONObject(0).getLong("bookId"));
		// POST to /client.action with the functionId in the query and the JSON body as "body"
		assertTrue(lastQuery, lastQuery.startsWith("functionId="));
		assertTrue(lastForm, lastForm.contains("body="));
		// Takes the text after "body=" up to the next '&', URL-decodes it and parses it as JSON.
		// If the body is not valid JSON, the JSONObject constructor throws and the test fails.
		JSONObject body = new JSONObject(URLDecoder.decode(lastForm.substring(lastForm.indexOf("body=") + 5).split("&")[0], "UTF-8"));
		assertNotNull(body);
	}

	@Test
	public void aFailedConnectionIsRetried() throws Exception {
		answer(500, "busy");
		answer(200, "{\"code\":\"0\",\"value\":\"second\"}");
		RequestTask task = jsonRequest("retry", "k", "v");
		// With two tries allowed, request 0 gets the 500 and request 1 gets the 200. That gives
		// the value "second" and two hits.
		task.setRetryCount(2);
		Listener listener = send(task);
		assertNull("the retry should have succeeded", listener.error);
		assertEquals("second", listener.result.jsonData.getString("value"));
		assertEquals(2, hits.get());
	}

	@Test
	public void withoutRetriesTheFirstFailureIsFinal() throws Exception {
		answer(500, "busy");
		answer(200, "{\"code\":\"0\"}");
		RequestTask task = jsonRequest("noRetry", "k", "v");
		// With no retries, the 500 becomes a TYPE_HTTP error carrying code 500. The queued 200 is
		// never fetched, so hits stays at 1.
		task.setRetryCount(0);
		Listener listener = send(task);
		assertNotNull(listener.error);
		assertEquals(RequestError.TYPE_HTTP, listener.error.type);
		assertEquals(500, listener.error.httpCode);
		assertNull(listener.result);
		assertEquals(1, hits.get());
	}

	@Test
	public void anErrorCodeOfTheAnswerEndsInHandleError() throws Exception {
		answer(200, "{\"code\":\"-1\",\"message\":\"bad\"}");
		Listener listener = send(jsonRequest("errorCode", "k", "v"));
		assertNull("an answer with code -1 must not reach handleResult", listener.result);
		assertNotNull(listener.error);
		assertEquals(RequestError.TYPE_JSON, listener.error.type);
		// The answer's code is the JSON string "-1", but the error reports it as the int -1.
		assertEquals(-1, listener.error.jsonCode);
	}

	@Test
	public void aBusinessCodeIsAnAnswerNotAnError() throws Exception {
		// Only some codes are errors: -1 goes to handleError, while 52 reaches handleResult with
		// the answer intact.
		answer(200, "{\"code\":\"52\",\"message\":\"ok\"}");
		Listener listener = send(jsonRequest("code52", "k", "v"));
		assertNull(listener.error);
		assertEquals("52", listener.result.jsonData.getString("code"));
	}

	@Test
	public void aFreshCacheFileAnswersWithoutTheServer() throws Exception {
		answer(200, "{\"code\":\"0\",\"value\":\"first\"}");
		answer(200, "{\"code\":\"0\",\"value\":\"second\"}");
		RequestTask first = jsonRequest("cached", "id", "1");
		first.setLocalFileCache(true);
		first.setLocalFileCacheTime(60000L);
		assertEquals("first", send(first).result.jsonData.getString("value"));

		// Same functionId and same parameter as the first task. Both the first value and the hit
		// count show that it is answered from the first task's cache file.
		RequestTask again = jsonRequest("cached", "id", "1");
		again.setLocalFileCache(true);
		again.setLocalFileCacheTime(60000L);
		Listener listener = send(again);
		assertEquals("first", listener.result.jsonData.getString("value"));
		assertEquals("the second request must be served from the cache", 1, hits.get());
	}

	@Test
	public void anExpiredCacheFileIsFetchedAgain() throws Exception {
		answer(200, "{\"code\":\"0\",\"value\":\"first\"}");
		answer(200, "{\"code\":\"0\",\"value\":\"second\"}");
		RequestTask first = jsonRequest("expiring", "id", "2");
		first.setLocalFileCache(true);
		first.setLocalFileCacheTime(1L);
		send(first);
		// 1100 ms is longer than a cache time of 1, whether that is counted in milliseconds or in
		// seconds, so the file has expired when the second task runs.
		Thread.sleep(1100L);

		RequestTask again = jsonRequest("expiring", "id", "2");
		again.setLocalFileCache(true);
		again.setLocalFileCacheTime(1L);
		Listener listener = send(again);
		assertEquals("second", listener.result.jsonData.getString("value"));
		assertEquals(2, hits.get());
		assertFalse(listener.error != null);
	}

	@Test
	public void theServersCookiesGoBackWithTheNextRequest() throws Exception {
		answer(200, "{\"code\":\"0\"}");
		// Every answer from here on carries this Set-Cookie header.
		setCookie = "pin=reader; Path=/";
		send(jsonRequest("login", "k", "v"));
		assertNotNull("the answer's Set-Cookie was not kept", DataRequest.getCookies());
		assertTrue(DataRequest.getCookies(), DataRequest.getCookies().contains("pin=reader"));
		// With the server no longer setting a cookie, the Cookie header on the next request can
		// only come from what DataRequest stored.
		setCookie = null;
		send(jsonRequest("next", "k", "v"));
		assertNotNull(lastCookie);
		assertTrue(lastCookie, lastCookie.contains("pin=reader"));
	}
}
