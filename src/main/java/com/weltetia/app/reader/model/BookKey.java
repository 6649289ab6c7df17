package com.weltetia.app.reader.model;

import android.content.ContentValues;
import android.net.Uri;

import com.weltetia.app.reader.MyApplication;
import com.weltetia.app.reader.data.BookDataParser;

import org.json.JSONObject;

/**
 * The key of a book read online with a read card: one row of OlineCardTable.
 */
public class BookKey {
	public static final Uri CONTENT_URI = Uri.parse("content://" + MyApplication.getInstance().getPackageName()
			+ ".provider/OlineCardTable");

	public long bookId;
	public String keyId;
	public String value;
	public String cardNo;

	public static BookKey fromJson(JSONObject json) {
		BookKey key = new BookKey();
		key.bookId = BookDataParser.getLong(json, "bookId");
		key.keyId = BookDataParser.getString(json, "keyId");
		key.value = BookDataParser.getString(json, "key");
		key.cardNo = BookDataParser.getString(json, "cardNo");
		return key;
	}

	/** Stores the key, over an older one of the same book. */
	public final void save() {
		ContentValues values = new ContentValues();
		values.put("book_id", bookId);
		values.put("key_id", keyId);
		values.put("key_value", value);
		values.put("card_no", cardNo);
		if (MyApplication.getInstance().getContentResolver().update(CONTENT_URI, values, "book_id=?",
				new String[] { String.valueOf(bookId) }) == 0)
			MyApplication.getInstance().getContentResolver().insert(CONTENT_URI, values);
		MyApplication.getInstance().getContentResolver().notifyChange(CONTENT_URI, null);
	}
}
