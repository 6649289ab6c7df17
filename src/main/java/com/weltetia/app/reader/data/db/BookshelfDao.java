package com.weltetia.app.reader.data.db;

import android.database.ContentObserver;
import android.database.Cursor;

import com.weltetia.app.reader.MyApplication;
import com.weltetia.app.reader.model.BookCategory;
import com.weltetia.app.reader.model.BookItem3;

import java.util.ArrayList;

/**
 * Shelf queries over BookInforTable: the books of a category in the shelf's sort order, and the
 * books of a user.
 */
public final class BookshelfDao {
	public static final int SORT_BY_TITLE = 1;
	public static final int SORT_BY_AUTHOR = 2;
	public static final int SORT_BY_TIME = 3;

	private BookshelfDao() {
	}

	/**
	 * Books of the shelf list (list 1 is the local shelf) in the category categoryName ("全部"
	 * for every book), sorted by sortType (1 title, 2 author, 3 last read first).
	 */
	public static ArrayList<BookItem3> queryBooks(int list, int sortType, String categoryName) {
		String order;
		if (sortType == SORT_BY_TITLE)
			order = "title";
		else if (sortType == SORT_BY_AUTHOR)
			order = "author";
		else
			order = "last_read_time DESC";
		if (categoryName == null || BookCategory.ALL.equals(categoryName))
			return BookItem3.queryList(null, null, order);
		if (BookCategory.UNCATEGORIZED.equals(categoryName))
			return BookItem3.queryList("category=? OR category=? OR category IS NULL",
					new String[] { categoryName, "" }, order);
		return BookItem3.queryList("category=?", new String[] { categoryName }, order);
	}

	/** Books downloaded by the user with this pin. */
	public static ArrayList<BookItem3> findByUser(String userPin) {
		return BookItem3.queryList("user_pin=?", new String[] { userPin == null ? "" : userPin }, null);
	}

	/** Number of books on the shelf. */
	public static int getBookCount() {
		Cursor c = MyApplication.getInstance().getContentResolver().query(DataProvider.bookInfoUri,
				new String[] { "count(*)" }, null, null, null);
		int count = 0;
		if (c != null) {
			if (c.moveToFirst())
				count = c.getInt(0);
			c.close();
		}
		return count;
	}

	/** Lets the observer know of every change of the shelf's books. */
	public static void registerObserver(ContentObserver observer) {
		MyApplication.getInstance().getContentResolver().registerContentObserver(DataProvider.bookInfoUri, true,
				observer);
	}

	public static void unregisterObserver(ContentObserver observer) {
		MyApplication.getInstance().getContentResolver().unregisterContentObserver(observer);
	}
}
