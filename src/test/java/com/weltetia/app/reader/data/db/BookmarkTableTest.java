/*
 * Tests ReadingRecordDao's split between one progress record and any number of bookmarks for a
 * book, under Robolectric with the app's provider installed before each test. The test writes
 * progress and a bookmark for book 7 and overwrites the progress. It then lists the bookmarks with
 * a raw selection and deletes one, checking after every step that the other kind of record is
 * unchanged.
 */
package com.weltetia.app.reader.data.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.weltetia.app.reader.localreading.BookItem;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.start.AppStart;

/**
 * The reading-record table's rule: a book's bookmarks (data_type 1) are kept apart from its
 * reading progress (data_type 0); saving progress never touches a bookmark.
 */
@RunWith(RobolectricTestRunner.class)
public class BookmarkTableTest {

	@Before
	public void createProvider() {
		AppStart.installProviders();
	}

	/**
	 * Builds a record in which only the position varies; the total is fixed at 100, so positions
	 * such as 3, 10 and 20 all lie inside the book.
	 */
	private static BookItem record(long position) {
		BookItem item = new BookItem();
		item.setPosition(position);
		item.setTotal(100);
		return item;
	}

	@Test
	public void bookmarkKeptApartFromProgress() {
		// Progress at position 10 and a bookmark at position 3 are both written for book 7.
		ReadingRecordDao.saveRecord(record(10), 7);
		ReadingRecordDao.addBookmark(record(3), 7);

		assertEquals(10, ReadingRecordDao.findByBookId(7).getPosition());
		assertTrue(ReadingRecordDao.hasBookmark(7, 3));
		// hasBookmark matches on position, and the progress at 10 does not count as a bookmark.
		assertFalse(ReadingRecordDao.hasBookmark(7, 10));

		// new progress replaces the old one and leaves the bookmark alone
		ReadingRecordDao.saveRecord(record(20), 7);
		assertEquals(20, ReadingRecordDao.findByBookId(7).getPosition());
		assertTrue(ReadingRecordDao.hasBookmark(7, 3));

		ArrayList bookmarks = new ArrayList();
		// query fills the given list with the rows that match the raw where clause; this clause
		// also leaves out rows whose operating_state is 3.
		ReadingRecordDao.query(bookmarks, "book_id=7 AND data_type=1 AND operating_state <>3");
		assertEquals(1, bookmarks.size());
		// The one row is the bookmark at 3, not the progress at 20.
		assertEquals(3, ((BookItem) bookmarks.get(0)).getPosition());

		// a deleted bookmark is gone from the bookmarks but the progress stays
		ReadingRecordDao.delete((BookItem) bookmarks.get(0));
		assertFalse(ReadingRecordDao.hasBookmark(7, 3));
		// After the delete, findByBookId still returns the progress at 20.
		assertEquals(20, ReadingRecordDao.findByBookId(7).getPosition());
	}
}
