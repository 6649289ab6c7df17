/*
 * Turns a purchased-books response into BookItem3 records. parseJson decrypts bookList, userName
 * and cookies with the key chosen when the class loads, then reads type, location and dlType. Each
 * array entry then goes through parseBook and parse, and entries that parse rejects are skipped.
 * parse must run after userName and dlType are set.
 */
package com.weltetia.app.reader.model;

import android.text.TextUtils;

import com.weltetia.app.reader.helpers.ToastUtil;
import com.weltetia.app.reader.data.BookDataParser;
import com.weltetia.app.reader.hostsettings.ConfigUtil;
import com.weltetia.app.reader.util.DesCipher;
import com.weltetia.app.reader.util.JsonNode;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class OrderBookList {

	private static String secretKey = "PLACEHOLDER_SECRET_KEY";

	// 测试模式下使用另一把解密密钥
	static{
		if(ConfigUtil.getBoolean("testMode", false)){
			secretKey = "PLACEHOLDER_TEST_SECRET_KEY";
		}
	}

	public String userName;
	public String cookies;
	public String type = "";//用户类型
	public int location = -1;
	public int dlType = -1;

	/**
	 * Starts as true and is never changed in this class, so parse labels new books buyed_book
	 * unless a caller clears it first.
	 */
	public boolean canDownload = true;

	public int downloadCount = 0;

	public ArrayList books = new ArrayList();


	public final void parseJson(String jsonText) {
		try {
			JsonNode top = new JsonNode(new JSONObject(jsonText));
			String booklist = DesCipher.decrypt(BookDataParser.getString(top, "bookList"), secretKey);
			// An empty decrypted list returns early, before any other field is read, so userName,
			// cookies, type, location and dlType keep their previous values.
			if(TextUtils.isEmpty(booklist)) {
				return;
			}
			JSONArray bookList = new JSONArray(booklist);
			userName = BookDataParser.getString(top, "userName");
			userName = DesCipher.decrypt(userName, secretKey);
			type = BookDataParser.getString(top, "type");
			cookies = BookDataParser.getString(top, "cookies");
			cookies = DesCipher.decrypt(cookies, secretKey);
			location = top.optInt("location");
			dlType = top.optInt("dlType");
			BookItem3 book;
			int size = bookList.length();
			if (size > 0) {
				for (int i = 0; i < size; i++) {
					JSONObject json = bookList.getJSONObject(i);
					new Book();
					Book orderBook = parseBook(json);
					book = parse(orderBook, userName);

					if (book != null) {
						books.add(book);
					}

				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private BookItem3 parse(Book book, String...userName) {
		// An existing record only gets a new addTime and a refresh(). Its other fields stay as
		// they were, and it counts toward downloadCount.
		BookItem3 item = BookItem3.findById(book.bookId);
		if (item != null) {
			item.addTime = System.currentTimeMillis();
			item.refresh();
			downloadCount++;
		} else {
			item = new BookItem3();
			item.addTime = System.currentTimeMillis();
			item.bookId = book.bookId;
			item.bigImageUrl = book.bigImageUrl;
			item.imageUrl = book.imageUrl;
			item.bookType = book.bookType;
			item.orderId = String.valueOf(book.orderId);
			item.title = book.bookName;
			item.author = book.author;
			// userName is varargs and only its first value is read; parseJson always passes
			// exactly one.
			item.userPin = userName[0];
			item.sourceType = BookItem3.DEFAULT_TYPE;
			if (canDownload) {
				item.source = "buyed_book";
			} else {
				if (dlType == 2 || dlType == 100) {
					item.source = "online_book";
				} else if (dlType == 2) {
					item.source = "buyed_book";
				}
			}
			item.categoryName = "已购";
			BookCategory.updateCount(item.categoryName, 1, true);
			// A non-empty format string sets the file type: pdf gives 1 and epub gives 2, and any
			// other value leaves fileType and fileExt unset.
			if (!TextUtils.isEmpty(book.format)) {
				if (book.format.equals("pdf")) {
					item.fileType = 1;
					item.fileExt = "pdf";
				}
				if (book.format.equals("epub")) {
					item.fileType = 2;
					item.fileExt = "epub";
				}
			} else {
				// With no format string the entry falls back to formatType. A value of -1 shows a
				// toast and makes parse return null, so parseJson skips the entry.
				if (book.formatType != -1) {//旧接口下载类型
					if (book.formatType == 1) {
						item.fileType = 1;
						item.fileExt = "pdf";
					} else if (book.formatType == 2) {
						item.fileType = 2;
						item.fileExt = "epub";
					}
				} else {
					ToastUtil.show("下载参数有误！");
					item = null;
				}
			}
		}
		return item;
	}

	/**
	 * Each getter reads one key. If one throws, the keys after it are not read and the partly
	 * filled Book is still returned.
	 */
	public static Book parseBook(JSONObject json) {
		Book book = new Book();
		try {
			book.author = BookDataParser.getString(json, "author");
			book.bookName = BookDataParser.getString(json, "bookName");
			book.bigImageUrl = BookDataParser.getString(json, "bigPicUrl");
			book.bookId = BookDataParser.getLong(json, "bookId");
			book.imageUrl = BookDataParser.getString(json, "picUrl");
			book.format = BookDataParser.getString(json, "format");
			book.orderId = BookDataParser.getLong(json, "orderId");
			book.bookType = BookDataParser.getInt(json, "bookType");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return book;
	}

}
