/*
 * Builds a book entry from a JSON object and reports its picture URL as its key.
 */
package com.weltetia.app.reader.model;

import org.json.JSONObject;

import com.weltetia.app.reader.data.BookDataParser;

/**
 * 图书项
 */
public final class BookItem extends ImageTask {
	public int id;
	public String picUrl;
	public String bookName;
	public double jdPrice;

	@Override
	public final String computeKey() {
		return picUrl;
	}

	/**
	 * json转成对象
	 */
	public static final BookItem fromJson(JSONObject json) {
		// Null input gives null; if a field read throws, the exception is printed and the partly
		// filled item is still returned.
		BookItem item = null;
		if (json != null) {
			try {
				item = new BookItem();
				item.id = BookDataParser.getInt(json, "id");
				item.picUrl = BookDataParser.getString(json, "picUrl");
				item.jdPrice = BookDataParser.getDouble(json, "jdPrice");
				item.bookName = BookDataParser.getString(json, "bookName");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return item;
	}
}
