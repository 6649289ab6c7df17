/*
 * Runs the shelf table's round trip through BookItem3 on a Robolectric device. Before each test a
 * content provider is installed. The test then saves one book, finds it by its path, misses with a
 * different path, and saves it again with a new title. The last step shows that a second save
 * rewrites the same row and adds no new one.
 */
package com.weltetia.app.reader.data.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.weltetia.app.reader.model.BookItem3;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.start.AppStart;

/**
 * The shelf table's rule: a book saved with its file path is found again by that path, and
 * saving it again updates its one row.
 */
@RunWith(RobolectricTestRunner.class)
public class BookTableTest {

	@Before
	public void createProvider() {
		// Installed before every test because BookItem3's save and query calls go through the
		// app's provider.
		AppStart.installProviders();
	}

	@Test
	public void bookSavedIsFoundByPath() {
		BookItem3 book = new BookItem3();
		book.bookId = 42;
		book.title = "\u8bd7\u7ecf";
		book.filePath = "/sdcard/books/shijing.epub";
		book.status = BookItem3.STATE_DOWNLOADED;
		// save reports success with true.
		assertEquals(true, book.save());

		BookItem3 found = BookItem3.queryFirst("book_path=?", new String[] { "/sdcard/books/shijing.epub" });
		assertNotNull(found);
		assertEquals(42, found.bookId);
		assertEquals("\u8bd7\u7ecf", found.title);
		assertEquals(BookItem3.STATE_DOWNLOADED, found.status);
		// queryFirst gives null when no row matches the path.
		assertNull(BookItem3.queryFirst("book_path=?", new String[] { "/sdcard/books/other.epub" }));

		// The same object, still with bookId 42, is saved again with only its title changed.
		book.title = "\u8bd7\u7ecf\u6ce8";
		book.save();
		// One row after two saves means the second save updated the row it found and inserted
		// nothing new.
		assertEquals(1, BookItem3.queryAll().size());
		assertEquals("\u8bd7\u7ecf\u6ce8", BookItem3.findById(42).title);
	}
}
