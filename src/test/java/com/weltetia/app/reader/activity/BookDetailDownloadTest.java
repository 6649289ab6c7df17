/*
 * Opens BookInforActivity through AppStart the way the store's lists do: it parks a BookInfo3 in
 * IntentExtrasCache and passes its key. It then checks the download area against what StoreServer
 * reports for the book: a paid order, a refused detail, and a free book whose check fails.
 * detail() waits for the page's book to arrive and open() does not.
 */
package com.weltetia.app.reader.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.weltetia.app.reader.ch360shoujizhushou.d30009886.R;
import com.weltetia.app.reader.helpers.IntentExtrasCache;
import com.weltetia.app.reader.model.BookInfo3;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.start.AppStart;
import stubs.store.StoreServer;

/** A book's detail page from the start: its download button, by what the store says of the book. */
@RunWith(RobolectricTestRunner.class)
public class BookDetailDownloadTest {
	/** Opens a book's detail page as the store's lists do, and waits for the book. */
	private static BookInforActivity detail(AppStart app, long bookId) throws Exception {
		final BookInforActivity page = open(app, bookId);
		assertTrue(AppStart.await(() -> page.book != null));
		app.follow(1);
		return page;
	}

	/** Opens a book's detail page as the store's lists do. */
	private static BookInforActivity open(AppStart app, long bookId) {
		BookInfo3 row = new BookInfo3();
		row.bookId = bookId;
		row.bookType = 1;
		// The row is kept in IntentExtrasCache, not put in the Intent; only the generated key goes
		// in the "key" extra.
		String key = IntentExtrasCache.generateKey();
		IntentExtrasCache.putObject(key, row);
		// Started from the top screen and followed once, so last() returns the new detail page.
		app.last().startActivity(new Intent(app.last(), BookInforActivity.class).putExtra("key", key));
		app.follow(1);
		return (BookInforActivity) app.last();
	}

	/** Starts the app and signs in as "reader" from the shelf's account entry. */
	private static AppStart signedIn() throws Exception {
		AppStart app = StoreJobsTest.shelf();
		SignedInStoreTest.logIn(app);
		return app;
	}

	@Test
	public void boughtBookShowsItsDownloadButton() throws Exception {
		AppStart app = signedIn();
		// the order of 10006 is paid by the test's own call
		StoreServer.setPaid("20120901001");
		BookInforActivity page = detail(app, 10006L);
		assertEquals(View.GONE, page.findViewById(R.id.mediaBook_notice).getVisibility());
		assertEquals(View.VISIBLE, page.findViewById(R.id.button_readOnline).getVisibility());
	}

	@Test
	public void collectBeforeTheDetailHasComeIsIgnored() throws Exception {
		AppStart app = StoreJobsTest.shelf();
		// Refused with "-1", so page.book is never filled; the finally clears the refusal so later
		// tests get details again.
		StoreServer.refuse("bookDetail", "-1");
		try {
			BookInforActivity page = open(app, 10003L);
			assertTrue(AppStart.await(() -> StoreServer.calls().contains("bookDetail")));
			app.follow(1);
			// The menu key opens a popup, and its menu1 item is clicked while the detail is still
			// missing. The test passes only if nothing throws and book stays null.
			page.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
			PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
			menu.getContentView().findViewById(R.id.menu1).performClick();
			assertNull(page.book);
		} finally {
			StoreServer.refuse("bookDetail", null);
		}
	}

	@Test
	public void freeDownloadEndsAtTheFreeBookCheck() throws Exception {
		AppStart app = signedIn();
		BookInforActivity page = detail(app, 10003L);
		assertTrue(AppStart.text(page.getWindow().getDecorView()).contains("免费下载"));
		page.findViewById(R.id.button_readOnline).performClick();
		// Waits for the freeBookCheck call, then lets the page handle the answer, which must end
		// in the "下载失败!" toast.
		assertTrue(AppStart.await(() -> StoreServer.calls().contains("freeBookCheck")));
		app.follow(1);
		assertTrue(AppStart.await(() -> "下载失败!".equals(ShadowToast.getTextOfLatestToast())));
	}
}
