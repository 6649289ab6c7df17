package com.weltetia.app.reader.data.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;

import com.weltetia.app.reader.MyApplication;
import com.weltetia.app.reader.localreading.BookItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Reading progress and bookmarks of the books: the rows of BookMarkTable. data_type 0 is the
 * progress (one row per book), 1 a bookmark; operating_state 3 marks a bookmark deleted until
 * the next sync.
 */
public final class ReadingRecordDao {
	public static final int STATE_SYNCED = 0;
	public static final int STATE_ADDED = 1;
	public static final int STATE_CHANGED = 2;
	public static final int STATE_DELETED = 3;

	private ReadingRecordDao() {
	}

	private static ContentResolver resolver() {
		return MyApplication.getInstance().getContentResolver();
	}

	private static Uri uri() {
		return DataProvider.bookMarkUri;
	}

	private static ContentValues toValues(BookItem item) {
		ContentValues v = new ContentValues();
		v.put("book_id", item.getBookId());
		v.put("data_type", item.getMarkType());
		v.put("title", item.getTitle());
		v.put("chapter_id", item.getChapterId());
		v.put("paragraph_index", item.getParagraphIndex());
		v.put("element_index", item.getElementIndex());
		v.put("char_offset", item.getCharOffset());
		v.put("position", item.getPosition());
		v.put("total", item.getTotal());
		v.put("offset", item.getOffset());
		v.put("operating_state", item.getSyncState());
		v.put("remote_state", item.getRemoteState());
		v.put("conflict_flag", item.getConflictFlag());
		v.put("saved_flag", item.getSavedFlag());
		v.put("device_time", item.getTimestamp());
		return v;
	}

	private static BookItem fromCursor(Cursor c) {
		BookItem item = new BookItem();
		item.setId(c.getLong(c.getColumnIndexOrThrow("_id")));
		item.setBookId(c.getLong(c.getColumnIndexOrThrow("book_id")));
		item.setMarkType(c.getInt(c.getColumnIndexOrThrow("data_type")));
		item.setTitle(c.getString(c.getColumnIndexOrThrow("title")));
		item.setPosition(c.getLong(c.getColumnIndexOrThrow("position")));
		item.setTotal(c.getLong(c.getColumnIndexOrThrow("total")));
		item.setOffset(c.getLong(c.getColumnIndexOrThrow("offset")));
		item.setSyncState(c.getInt(c.getColumnIndexOrThrow("operating_state")));
		item.setConflictFlag(c.getInt(c.getColumnIndexOrThrow("conflict_flag")));
		item.setSavedFlag(c.getInt(c.getColumnIndexOrThrow("saved_flag")));
		item.setTimestamp(c.getLong(c.getColumnIndexOrThrow("device_time")));
		item.setReaderPosition(c.getInt(c.getColumnIndexOrThrow("chapter_id")),
				c.getInt(c.getColumnIndexOrThrow("paragraph_index")),
				c.getInt(c.getColumnIndexOrThrow("element_index")),
				c.getInt(c.getColumnIndexOrThrow("char_offset")));
		item.setRemoteState(c.getInt(c.getColumnIndexOrThrow("remote_state")));
		return item;
	}

	/** Adds the records matching the where clause (it may end with an ORDER BY) to the list. */
	public static void query(List list, String where) {
		Cursor c = resolver().query(uri(), null, where, null, null);
		if (c == null)
			return;
		try {
			while (c.moveToNext())
				list.add(fromCursor(c));
		} finally {
			c.close();
		}
	}

	/** The first record matching the where clause, or null. */
	public static BookItem queryRecord(String where) {
		ArrayList list = new ArrayList();
		query(list, where);
		return list.isEmpty() ? null : (BookItem) list.get(0);
	}

	/** The reading progress of a book, or null. */
	public static BookItem findByBookId(long bookId) {
		Cursor c = resolver().query(uri(), null, "book_id=? AND data_type=?",
				new String[] { String.valueOf(bookId), String.valueOf(BookItem.TYPE_PROGRESS) }, null);
		if (c == null)
			return null;
		try {
			return c.moveToFirst() ? fromCursor(c) : null;
		} finally {
			c.close();
		}
	}

	/** Adds the record as a new row and returns its id. */
	public static long insertRow(BookItem item, boolean notify) {
		Uri row = resolver().insert(uri(), toValues(item));
		if (notify)
			resolver().notifyChange(uri(), null);
		return row == null ? -1 : Long.parseLong(row.toString());
	}

	/** Writes the record over its row. */
	public static void updateRow(BookItem item, boolean notify) {
		resolver().update(uri(), toValues(item), "_id=?", new String[] { String.valueOf(item.getId()) });
		if (notify)
			resolver().notifyChange(uri(), null);
	}

	/**
	 * Saves the record: a bookmark as a new row, anything else as the reading progress of the book,
	 * over the old one if there is one.
	 */
	public static void saveRecord(BookItem item, long bookId) {
		if (item.getMarkType() == BookItem.TYPE_BOOKMARK) {
			addBookmark(item, bookId);
			return;
		}
		item.setBookId(bookId);
		item.setMarkType(BookItem.TYPE_PROGRESS);
		BookItem old = findByBookId(bookId);
		if (old != null) {
			item.setId(old.getId());
			updateRow(item, true);
		} else {
			item.setId(insertRow(item, true));
		}
	}

	/** Saves the page a pdf book is read at. */
	public static void saveReadProgress(long bookId, String bookName, int page, int pageCount) {
		BookItem item = new BookItem();
		item.setTitle(bookName);
		item.setPosition(page);
		item.setTotal(pageCount);
		item.setSyncState(STATE_CHANGED);
		saveRecord(item, bookId);
	}

	/** Adds a bookmark to the book. */
	public static void addBookmark(BookItem item, long bookId) {
		item.setBookId(bookId);
		item.setMarkType(BookItem.TYPE_BOOKMARK);
		item.setSyncState(STATE_ADDED);
		item.setId(insertRow(item, true));
	}

	/** Whether the book has a bookmark (not deleted) on the page. */
	public static boolean hasBookmark(long bookId, int page) {
		Cursor c = resolver().query(uri(), new String[] { "_id" },
				"book_id=? AND data_type=? AND position=? AND operating_state<>?",
				new String[] { String.valueOf(bookId), String.valueOf(BookItem.TYPE_BOOKMARK), String.valueOf(page),
						String.valueOf(STATE_DELETED) }, null);
		if (c == null)
			return false;
		boolean found = c.getCount() > 0;
		c.close();
		return found;
	}

	/** Marks the record deleted; the next sync removes it. */
	public static void delete(BookItem item) {
		item.setSyncState(STATE_DELETED);
		updateRow(item, true);
	}

	/** Writes a changed bookmark (its title) back. */
	public static void update(BookItem item) {
		if (item.getSyncState() == STATE_SYNCED)
			item.setSyncState(STATE_CHANGED);
		updateRow(item, true);
	}

	/** Removes the record with this id and offset. */
	public static void deleteAnnotation(long id, long offset) {
		resolver().delete(uri(), "_id=? AND offset=?", new String[] { String.valueOf(id), String.valueOf(offset) });
		resolver().notifyChange(uri(), null);
	}

	/** Removes every record of the book. */
	public static void deleteBook(long bookId) {
		resolver().delete(uri(), "book_id=?", new String[] { String.valueOf(bookId) });
		resolver().notifyChange(uri(), null);
	}

	/** Removes the book's records marked deleted (the server has been told). */
	public static void purgeDeleted(long bookId) {
		resolver().delete(uri(), "book_id=? AND operating_state=?",
				new String[] { String.valueOf(bookId), String.valueOf(STATE_DELETED) });
		resolver().notifyChange(uri(), null);
	}

	public static void updateTimestamp(long bookId, long timestamp) {
		ContentValues values = new ContentValues();
		values.put("device_time", timestamp);
		resolver().update(uri(), values, "book_id=?", new String[] { String.valueOf(bookId) });
	}

	/** Marks the bookmarks of the book on the page from start (inclusive) to end (exclusive) deleted. */
	public static void updateRange(long bookId, int start, int end) {
		ContentValues values = new ContentValues();
		values.put("operating_state", STATE_DELETED);
		resolver().update(uri(), values, "book_id=? AND data_type=? AND position>=? AND position<?", new String[] {
				String.valueOf(bookId), String.valueOf(BookItem.TYPE_BOOKMARK), String.valueOf(start), String.valueOf(end) });
		resolver().notifyChange(uri(), null);
	}

	/** Whether the book has a bookmark (not deleted) on the page from start (inclusive) to end (exclusive). */
	public static boolean containsRange(long bookId, int start, int end) {
		Cursor c = resolver().query(uri(), new String[] { "_id" },
				"book_id=? AND data_type=? AND position>=? AND position<? AND operating_state<>?",
				new String[] { String.valueOf(bookId), String.valueOf(BookItem.TYPE_BOOKMARK), String.valueOf(start),
						String.valueOf(end), String.valueOf(STATE_DELETED) }, null);
		if (c == null)
			return false;
		boolean found = c.getCount() > 0;
		c.close();
		return found;
	}

	public static void registerObserver(ContentObserver observer) {
		resolver().registerContentObserver(uri(), true, observer);
	}

	public static void unregisterObserver(ContentObserver observer) {
		resolver().unregisterContentObserver(observer);
	}
}
