package com.weltetia.app.reader.data.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the app's database and creates its tables (the ones DataProvider serves).
 */
public class DatabaseHelper extends SQLiteOpenHelper {
	public static final String DATABASE_NAME = "reader.db";
	public static final int DATABASE_VERSION = 1;

	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE BookInforTable (_id INTEGER PRIMARY KEY AUTOINCREMENT, book_id INTEGER UNIQUE,"
				+ " title TEXT, author TEXT, publisher TEXT, image_url TEXT, big_image_url TEXT, cover_path TEXT,"
				+ " book_type INTEGER DEFAULT 0, source TEXT DEFAULT '', source_type INTEGER DEFAULT 0, source_tag TEXT,"
				+ " file_type INTEGER DEFAULT -1, file_ext TEXT, book_path TEXT, store_path TEXT, url TEXT, file_name TEXT,"
				+ " total_size INTEGER DEFAULT 0, downloaded_size INTEGER DEFAULT 0, status INTEGER DEFAULT 0,"
				+ " category TEXT DEFAULT '', user_pin TEXT, order_id TEXT, book_key TEXT, random TEXT, device_id TEXT,"
				+ " session_id TEXT, cert TEXT, auth_key TEXT, auth_secret TEXT, hash TEXT, extra TEXT, online_key TEXT,"
				+ " add_time INTEGER DEFAULT 0, last_read_time INTEGER DEFAULT 0, progress INTEGER DEFAULT 0,"
				+ " version INTEGER DEFAULT 0, local_state INTEGER DEFAULT 0, sync_progress BLOB, sync_record TEXT,"
				+ " gift_title TEXT, gift_sender TEXT, gift_message TEXT, download_result TEXT)");
		db.execSQL("CREATE TABLE BookCartTable (_id INTEGER PRIMARY KEY AUTOINCREMENT, book_id INTEGER UNIQUE,"
				+ " book_name TEXT, price REAL DEFAULT 0, num INTEGER DEFAULT 1, add_time INTEGER DEFAULT 0)");
		db.execSQL("CREATE TABLE RandomTable (_id INTEGER PRIMARY KEY AUTOINCREMENT, book_id INTEGER, random TEXT)");
		db.execSQL("CREATE TABLE BookMarkTable (_id INTEGER PRIMARY KEY AUTOINCREMENT, book_id INTEGER,"
				+ " data_type INTEGER DEFAULT 0, title TEXT, chapter_id INTEGER DEFAULT 0,"
				+ " paragraph_index INTEGER DEFAULT 0, element_index INTEGER DEFAULT 0, char_offset INTEGER DEFAULT 0,"
				+ " position INTEGER DEFAULT 0, total INTEGER DEFAULT 0, offset INTEGER DEFAULT 0,"
				+ " operating_state INTEGER DEFAULT 0, remote_state INTEGER DEFAULT -1, conflict_flag INTEGER DEFAULT 0,"
				+ " saved_flag INTEGER DEFAULT 0, device_time INTEGER DEFAULT 0)");
		db.execSQL("CREATE TABLE BookCategoryTable (_id INTEGER PRIMARY KEY AUTOINCREMENT, category TEXT UNIQUE,"
				+ " count INTEGER DEFAULT 0, isActive INTEGER DEFAULT 0)");
		db.execSQL("CREATE TABLE BookCopyCountTable (_id INTEGER PRIMARY KEY AUTOINCREMENT, book_id INTEGER,"
				+ " count INTEGER DEFAULT 0)");
		db.execSQL("CREATE TABLE PluinsConfigTable (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ " plugin_download_status INTEGER DEFAULT 0, plugin_name TEXT, plugin_url TEXT,"
				+ " plugin_file_size INTEGER DEFAULT 0, plugin_download_state INTEGER DEFAULT 0,"
				+ " plugin_install_state INTEGER DEFAULT 0, plugin_usage_state INTEGER DEFAULT 0,"
				+ " plugin_offset INTEGER DEFAULT 0, plugin_total_bytes INTEGER DEFAULT 0)");
		db.execSQL("CREATE TABLE OlineCardTable (_id INTEGER PRIMARY KEY AUTOINCREMENT, book_id INTEGER,"
				+ " key_id TEXT, key_value TEXT, card_no TEXT)");
		db.execSQL("CREATE TABLE BookNoteTable (_id INTEGER PRIMARY KEY AUTOINCREMENT, note_id INTEGER DEFAULT 0,"
				+ " book_id INTEGER, book_name TEXT, type INTEGER DEFAULT 0, chapter TEXT, content TEXT, remark TEXT,"
				+ " has_remark INTEGER DEFAULT 0, color INTEGER DEFAULT 0, start_paragraph INTEGER DEFAULT 0,"
				+ " start_element INTEGER DEFAULT 0, start_char INTEGER DEFAULT 0, end_paragraph INTEGER DEFAULT 0,"
				+ " end_element INTEGER DEFAULT 0, end_char INTEGER DEFAULT 0, start_char_index INTEGER DEFAULT 0,"
				+ " end_char_index INTEGER DEFAULT 0, offset INTEGER DEFAULT 0, length INTEGER DEFAULT 0,"
				+ " create_time INTEGER DEFAULT 0, operating_state INTEGER DEFAULT 0)");
		// the shelf's built-in categories; "全部" is the one on show
		String[] categories = { "\u5168\u90e8", "\u5df2\u8d2d", "\u6211\u7684\u7545\u8bfb", "\u672a\u5206\u7c7b" };
		for (int i = 0; i < categories.length; i++) {
			ContentValues values = new ContentValues();
			values.put("category", categories[i]);
			values.put("count", 0);
			values.put("isActive", i == 0 ? 1 : 0);
			db.insert("BookCategoryTable", null, values);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		String[] tables = { "BookInforTable", "BookCartTable", "RandomTable", "BookMarkTable", "BookCategoryTable",
				"BookCopyCountTable", "PluinsConfigTable", "OlineCardTable", "BookNoteTable" };
		for (String table : tables)
			db.execSQL("DROP TABLE IF EXISTS " + table);
		onCreate(db);
	}
}
