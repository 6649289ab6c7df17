/*
 * Keeps shelf categories in the content provider's category table, one row per category with its
 * book count and an isActive flag. It also moves books between categories in the book table. All
 * methods are static and go through the application's ContentResolver. Counts are kept by hand:
 * updateCount changes a category and the ALL row together. Most writing methods call notifyChange
 * so that observers reload.
 */
package com.weltetia.app.reader.model;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.weltetia.app.reader.MyApplication;
import com.weltetia.app.reader.data.db.DataProvider;

import java.util.ArrayList;

/**
 * A shelf category: one row of BookCategoryTable (category, count, isActive). The row with
 * isActive 1 is the category on show.
 */
public class BookCategory {
	/**
	 * Name of the row that counts every book; getCurrentName falls back to it, and updateCount
	 * adds to it as well.
	 */
	public static final String ALL = "\u5168\u90e8";
	/**
	 * Name under which books with a null or empty category are counted.
	 */
	public static final String UNCATEGORIZED = "\u672a\u5206\u7c7b";

	public String name = "";
	public int bookCount;
	/** true for the category on show */
	public boolean checked;

	private static ContentResolver resolver() {
		return MyApplication.getInstance().getContentResolver();
	}

	/** Every category, in the order they were added. */
	public static ArrayList<BookCategory> getAll() {
		ArrayList<BookCategory> list = new ArrayList<BookCategory>();
		// Columns are read back by position 0, 1 and 2, in this projection's order.
		Cursor c = resolver().query(DataProvider.bookCategoryUri, new String[] { "category", "count", "isActive" },
				null, null, "_id");
		// A null cursor gives an empty list.
		if (c != null) {
			while (c.moveToNext()) {
				BookCategory category = new BookCategory();
				category.name = c.getString(0);
				category.bookCount = c.getInt(1);
				category.checked = c.getInt(2) == 1;
				list.add(category);
			}
			c.close();
		}
		return list;
	}

	public static boolean exists(String name) {
		Cursor c = resolver().query(DataProvider.bookCategoryUri, new String[] { "category" }, "category=?",
				new String[] { name }, null);
		if (c == null)
			return false;
		boolean found = c.getCount() > 0;
		c.close();
		return found;
	}

	public static void insert(BookCategory category) {
		ContentValues values = new ContentValues();
		values.put("category", category.name);
		values.put("count", category.bookCount);
		values.put("isActive", category.checked ? 1 : 0);
		resolver().insert(DataProvider.bookCategoryUri, values);
		resolver().notifyChange(DataProvider.bookCategoryUri, null);
	}

	public static void delete(BookCategory category) {
		resolver().delete(DataProvider.bookCategoryUri, "category=?", new String[] { category.name });
		resolver().notifyChange(DataProvider.bookCategoryUri, null);
	}

	/**
	 * Moves the books of the category to the category newName (a rename when newName does not
	 * exist yet) and adds their count there.
	 */
	public static void moveBooks(BookCategory category, String newName) {
		ContentValues books = new ContentValues();
		books.put("category", newName);
		resolver().update(DataProvider.bookInfoUri, books, "category=?", new String[] { category.name });
		// When newName already exists, only its count grows by the moved books, and ALL is left
		// alone since the books stay on the shelf. Otherwise the old row is renamed and keeps its
		// count and isActive flag.
		if (exists(newName)) {
			changeCount(newName, category.bookCount); // the books stay on the shelf: "全部" keeps its count
		} else {
			ContentValues values = new ContentValues();
			values.put("category", newName);
			resolver().update(DataProvider.bookCategoryUri, values, "category=?", new String[] { category.name });
		}
		resolver().notifyChange(DataProvider.bookInfoUri, null);
		resolver().notifyChange(DataProvider.bookCategoryUri, null);
	}

	/**
	 * Adds (add true) or takes away count books from the category and from "全部"; a category
	 * that does not exist yet is created. A book's blank category is "未分类" (as the shelf lists it).
	 */
	public static void updateCount(String name, int count, boolean add) {
		if (name == null || name.length() == 0)
			name = UNCATEGORIZED;
		// Example: updateCount("", 2, true) adds 2 to UNCATEGORIZED and 2 to ALL; with add false
		// both lose 2.
		changeCount(name, add ? count : -count);
		// Skipped when name is ALL itself, so the total is not changed twice.
		if (!ALL.equals(name))
			changeCount(ALL, add ? count : -count);
		resolver().notifyChange(DataProvider.bookCategoryUri, null);
	}

	private static void changeCount(String name, int delta) {
		Cursor c = resolver().query(DataProvider.bookCategoryUri, new String[] { "count" }, "category=?",
				new String[] { name }, null);
		// -1 marks that no row exists for the name.
		int count = -1;
		if (c != null) {
			if (c.moveToFirst())
				count = c.getInt(0);
			c.close();
		}
		ContentValues values = new ContentValues();
		// Never below zero: count 3 with delta -5 stores 0. A missing row counts as 0, so delta 2
		// creates the row with 2.
		values.put("count", Math.max(0, Math.max(count, 0) + delta));
		if (count < 0) {
			values.put("category", name);
			// A category created here is never the one on show.
			values.put("isActive", 0);
			resolver().insert(DataProvider.bookCategoryUri, values);
		} else {
			resolver().update(DataProvider.bookCategoryUri, values, "category=?", new String[] { name });
		}
	}

	/** Name of the category on show; "全部" when none is marked. */
	public static String getCurrentName() {
		Cursor c = resolver().query(DataProvider.bookCategoryUri, new String[] { "category" }, "isActive=?",
				new String[] { "1" }, null);
		// Fallback when no row is marked or the cursor is null.
		String name = ALL;
		if (c != null) {
			if (c.moveToFirst())
				name = c.getString(0);
			c.close();
		}
		return name;
	}

	/** Marks the category as the one on show. */
	public static void setCurrentCategory(String name) {
		ContentValues values = new ContentValues();
		// Clears the flag on every row first, so at most one row ends marked. If name has no row,
		// none is marked, and getCurrentName then returns ALL.
		values.put("isActive", 0);
		resolver().update(DataProvider.bookCategoryUri, values, null, null);
		// The same values object is reused; put replaces the 0 with 1.
		values.put("isActive", 1);
		resolver().update(DataProvider.bookCategoryUri, values, "category=?", new String[] { name });
	}

	/** Book count stored for the category on show. */
	public static int getBookCount() {
		Cursor c = resolver().query(DataProvider.bookCategoryUri, new String[] { "count" }, "isActive=?",
				new String[] { "1" }, null);
		// 0 when no category is marked.
		int count = 0;
		if (c != null) {
			if (c.moveToFirst())
				count = c.getInt(0);
			c.close();
		}
		return count;
	}

	public static void saveBookCount(int count, String name) {
		ContentValues values = new ContentValues();
		// Sets the count outright, unlike changeCount, and leaves ALL unchanged.
		values.put("count", count);
		resolver().update(DataProvider.bookCategoryUri, values, "category=?", new String[] { name });
		resolver().notifyChange(DataProvider.bookCategoryUri, null);
	}
}
