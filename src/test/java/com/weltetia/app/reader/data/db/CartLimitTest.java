/*
 * Checks the size limit that CartUtils.addToCart applies, using a real activity built from a bare
 * MyActivity subclass. CartDatabase is filled directly with 50 books, skipping the limit check.
 * Two more books then go through CartUtils, and the main looper is run after each call before the
 * count is read. The static AppStateCleaner.resetting flag is set for each test and cleared after
 * it, because the host screen depends on it.
 */
package com.weltetia.app.reader.data.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.weltetia.app.reader.AppStateCleaner;
import com.weltetia.app.reader.model.BookInfo2;
import com.weltetia.app.reader.util.CartUtils;
import com.weltetia.app.reader.util.MyActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.start.AppStart;

/**
 * The cart's rule (CartUtils): adding is refused once the cart holds more than 50 books; with
 * 50 one more is still added.
 */
@RunWith(RobolectricTestRunner.class)
public class CartLimitTest {

	@Before
	public void createProvider() {
		// The provider backs CartDatabase, so it must exist before any book is added.
		AppStart.installProviders();
		// a screen other than the launcher only sets itself up while the app resets (MyActivity)
		AppStateCleaner.resetting = true;
	}

	@After
	public void endReset() {
		// resetting is static, so it is cleared here to keep it from carrying over into later
		// tests in the same process.
		AppStateCleaner.resetting = false;
	}

	/** A plain screen to add from. */
	public static class HostActivity extends MyActivity {
	}

	/**
	 * Each book gets a distinct id and name from id, for example 7 gives the name 书7, and is
	 * marked as allowed in the cart.
	 */
	private static BookInfo2 book(long id) {
		BookInfo2 book = new BookInfo2();
		book.bookId = id;
		book.bookName = "\u4e66" + id;
		book.price = 1.5;
		book.canAddToCart = true;
		return book;
	}

	@Test
	public void cartStopsAfterFifty() {
		// setup() takes the activity through creation to a resumed state, so addToCart gets a live
		// screen.
		MyActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
		for (long id = 1; id <= 50; id++)
			CartDatabase.add(book(id));
		assertEquals(50, CartDatabase.getCount());

		CartUtils.addToCart(51, book(51), activity);
		// Any work addToCart posts to the main looper is run before the count is read.
		shadowOf(Looper.getMainLooper()).idle();
		// With exactly 50 books the limit still allows this one, so the count becomes 51.
		assertEquals(51, CartDatabase.getCount());

		CartUtils.addToCart(52, book(52), activity);
		shadowOf(Looper.getMainLooper()).idle();
		// At 51 books the cart holds more than 50, so book 52 is refused and the count stays the
		// same.
		assertEquals(51, CartDatabase.getCount());
		assertFalse(CartDatabase.contains(52));
	}
}
