package com.weltetia.app.reader.data.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.weltetia.app.reader.MyApplication;
import com.weltetia.app.reader.model.BookInfo2;
import com.weltetia.app.reader.plugin.FontItem;
import com.weltetia.app.reader.shopping.CartItem;

import java.util.ArrayList;

/**
 * The shopping cart kept on the device (BookCartTable: book_id, book_name, price, num, add_time)
 * and the reader's font records (PluinsConfigTable, one row per font, _id = the font's id).
 */
public final class CartDatabase {
	private CartDatabase() {
	}

	private static ContentResolver resolver() {
		return MyApplication.getInstance().getContentResolver();
	}

	// ---------------------------------------------------------------- cart

	/** Books in the cart, oldest first. */
	public static ArrayList getCartItems() {
		ArrayList list = new ArrayList();
		Cursor c = resolver().query(DataProvider.bookCartUri, new String[] { "book_id", "book_name", "num" }, null,
				null, "add_time");
		if (c != null) {
			while (c.moveToNext()) {
				CartItem item = new CartItem();
				item.bookId = c.getLong(0);
				item.bookName = c.getString(1);
				item.num = c.getInt(2);
				list.add(item);
			}
			c.close();
		}
		return list;
	}

	/** Number of books in the cart. */
	public static int getCount() {
		Cursor c = resolver().query(DataProvider.bookCartUri, new String[] { "count(*)" }, null, null, null);
		int count = 0;
		if (c != null) {
			if (c.moveToFirst())
				count = c.getInt(0);
			c.close();
		}
		return count;
	}

	public static boolean contains(long bookId) {
		Cursor c = resolver().query(DataProvider.bookCartUri, new String[] { "book_id" }, "book_id=?",
				new String[] { String.valueOf(bookId) }, null);
		if (c == null)
			return false;
		boolean found = c.getCount() > 0;
		c.close();
		return found;
	}

	/** Puts one copy of the book in the cart. */
	public static void add(BookInfo2 product) {
		ContentValues values = new ContentValues();
		values.put("book_id", product.bookId);
		values.put("book_name", product.bookName);
		values.put("price", product.price);
		values.put("num", 1);
		values.put("add_time", System.currentTimeMillis());
		resolver().insert(DataProvider.bookCartUri, values);
		resolver().notifyChange(DataProvider.bookCartUri, null);
	}

	/** Takes the books with these ids out of the cart. */
	public static void deleteBooks(String[] bookIds) {
		for (String id : bookIds) {
			resolver().delete(DataProvider.bookCartUri, "book_id=?", new String[] { id });
		}
		resolver().notifyChange(DataProvider.bookCartUri, null);
	}

	public static void clearAll() {
		resolver().delete(DataProvider.bookCartUri, null, null);
		resolver().notifyChange(DataProvider.bookCartUri, null);
	}

	// ---------------------------------------------------------------- fonts

	private static ContentValues toValues(FontItem font) {
		ContentValues values = new ContentValues();
		values.put("plugin_name", font.getFontName());
		values.put("plugin_url", font.getUrl());
		values.put("plugin_file_size", font.getFileSize());
		values.put("plugin_download_status", font.getStatus());
		values.put("plugin_download_state", font.getDownloadState());
		values.put("plugin_install_state", font.getInstallState());
		values.put("plugin_usage_state", font.getUsageState());
		values.put("plugin_offset", font.getOffset());
		values.put("plugin_total_bytes", font.getTotalBytes());
		return values;
	}

	private static FontItem fromCursor(Cursor c) {
		FontItem font = new FontItem(c.getString(c.getColumnIndexOrThrow("plugin_name")),
				c.getString(c.getColumnIndexOrThrow("plugin_url")),
				c.getLong(c.getColumnIndexOrThrow("plugin_offset")),
				c.getLong(c.getColumnIndexOrThrow("plugin_total_bytes")));
		font.setTotalSize(c.getInt(c.getColumnIndexOrThrow("_id")));
		font.setFileSize(c.getLong(c.getColumnIndexOrThrow("plugin_file_size")));
		font.setStatus(c.getInt(c.getColumnIndexOrThrow("plugin_download_status")));
		font.setDownloadState(c.getInt(c.getColumnIndexOrThrow("plugin_download_state")));
		font.setInstallState(c.getInt(c.getColumnIndexOrThrow("plugin_install_state")));
		font.setUsageState(c.getInt(c.getColumnIndexOrThrow("plugin_usage_state")));
		return font;
	}

	/** Every font record. */
	public static ArrayList getFonts() {
		ArrayList list = new ArrayList();
		Cursor c = resolver().query(DataProvider.pluginsConfigUri, null, "plugin_name IS NOT NULL", null, "_id");
		if (c != null) {
			while (c.moveToNext())
				list.add(fromCursor(c));
			c.close();
		}
		return list;
	}

	/**
	 * Writes the font's record (its id is totalSize); a font without a record gets one and its
	 * id.
	 */
	public static void save(FontItem font) {
		ContentValues values = toValues(font);
		int updated = 0;
		if (font.totalSize > 0)
			updated = resolver().update(DataProvider.pluginsConfigUri, values, "_id=?",
					new String[] { String.valueOf(font.totalSize) });
		if (updated == 0) {
			if (font.totalSize > 0)
				values.put("_id", font.totalSize);
			Uri row = resolver().insert(DataProvider.pluginsConfigUri, values);
			if (row != null)
				font.setTotalSize(Integer.parseInt(row.toString()));
		}
		resolver().notifyChange(DataProvider.pluginsConfigUri, null);
	}

	/** The font in use (usage state 1); the system font when none is chosen. */
	public static FontItem getCurrentFont() {
		Cursor c = resolver().query(DataProvider.pluginsConfigUri, null, "plugin_usage_state=?", new String[] { "1" },
				null);
		FontItem font = null;
		if (c != null) {
			if (c.moveToFirst())
				font = fromCursor(c);
			c.close();
		}
		if (font == null) {
			font = new FontItem("\u7cfb\u7edf\u5b57\u4f53");
			font.setUrl("");
			font.setUsageState(1);
		}
		return font;
	}

	/** Makes the font the one in use. */
	public static void setCurrentFont(FontItem font) {
		ContentValues values = new ContentValues();
		values.put("plugin_usage_state", 0);
		resolver().update(DataProvider.pluginsConfigUri, values, null, null);
		font.setUsageState(1);
		save(font);
	}
}
