/*
 * Sends ApiClient.getFreeBookList through DataRequest to StoreServer, with user notice and
 * progress turned off, and waits at most 20 s on a latch that either the result or the error
 * handler releases. The answer's JSON then goes to BookDataParser.parseBookList, whose ListState
 * must hold books with positive ids and non-empty titles.
 */
package com.weltetia.app.reader.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.weltetia.app.reader.MyApplication;
import com.weltetia.app.reader.client.ApiClient;
import com.weltetia.app.reader.hostsettings.ConfigUtil;
import com.weltetia.app.reader.model.BookInfo3;
import com.weltetia.app.reader.model.ListState;
import com.weltetia.app.reader.util.DataRequest;
import com.weltetia.app.reader.util.FullHandler;
import com.weltetia.app.reader.util.RequestError;
import com.weltetia.app.reader.util.RequestResult;
import com.weltetia.app.reader.util.RequestTask;

import stubs.store.StoreServer;

/**
 * A list request built by ApiClient goes through the app's pipeline to the store stand-in on
 * 127.0.0.1, and BookDataParser turns its answer into the books a list screen shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class StoreListTest {

	@Before
	public void setUp() throws Exception {
		StoreServer.start();
		StoreServer.writeTestHost(RuntimeEnvironment.getApplication().getFilesDir());
		ConfigUtil.load();
	}

	@After
	public void tearDown() {
		StoreServer.stop();
	}

	@Test
	public void theFreeBookListComesBackAsBooks() throws Exception {
		// The latch and one-element arrays carry the answer out of the handler, which runs on
		// another thread; the anonymous class can only capture final locals, so the arrays hold
		// the values.
		final CountDownLatch done = new CountDownLatch(1);
		final RequestResult[] result = new RequestResult[1];
		final RequestError[] error = new RequestError[1];
		RequestTask task = ApiClient.getFreeBookList();
		task.setNotifyUser(false);
		task.setShowProgress(false);
		task.setListener(new FullHandler() {
			@Override
			public void handleComplete() {
			}

			@Override
			public void handleResult(RequestResult answer) {
				result[0] = answer;
				done.countDown();
			}

			@Override
			public void handleError(RequestError failure) {
				error[0] = failure;
				done.countDown();
			}
		});
		DataRequest.getInstance().execute(task);
		// A timeout fails with "no answer"; otherwise the error slot must be empty and the result
		// must carry JSON.
		assertTrue("no answer", done.await(20, TimeUnit.SECONDS));
		assertNull(error[0]);
		assertNotNull(result[0].jsonData);

		ListState list = BookDataParser.parseBookList(result[0].jsonData);
		// loading true, label "0" and selectedIndex at least 1 are the values parseBookList must
		// set for StoreServer's free-list answer.
		assertTrue(list.loading);
		assertEquals("0", list.label);
		assertTrue("the stand-in's free list is empty", list.items.size() > 0);
		BookInfo3 book = (BookInfo3) list.items.get(0);
		assertTrue(book.bookId > 0);
		assertTrue(book.title.length() > 0);
		assertTrue(list.selectedIndex >= 1);
	}
}
