/*
 * Exposes the app's SQLite tables through a ContentProvider, with one path segment per table under
 * the authority "<package>.provider". onCreate builds the public static Uris and the UriMatcher,
 * then opens the database once. Each of delete, insert, query and update turns its Uri into a
 * table name with getTableName and passes the remaining arguments straight to SQLiteDatabase. The
 * static Uris stay null until onCreate has run, so callers must not read them earlier.
 */
package com.weltetia.app.reader.data.db;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class DataProvider extends ContentProvider {
	// 一般建议使用包名定义UriAuthority,防止两个App发生冲突
	DatabaseHelper dbHelper;
	/**
	 * Opened once in onCreate and shared by all four data operations.
	 */
	SQLiteDatabase database;

	public static Uri bookInfoUri = null;
	public static Uri bookCartUri = null;
	public static Uri randomUri = null;
	public static Uri bookMarkUri = null;
	public static Uri bookCategoryUri = null;
	public static Uri bookCopyCountUri = null;
	public static Uri pluginsConfigUri = null;
	public static Uri onlineCardUri = null;
	public static Uri bookNoteUri = null;

	@Override
	public boolean onCreate() {
		// With package a.b the authority is a.b.provider, and every Uri and matcher rule below
		// uses it.
		String uriAuthority = getContext().getPackageName() + ".provider";
		// 实例化不同的Uri
		bookInfoUri = Uri.parse("content://" + uriAuthority + "/BookInforTable");
		bookCartUri = Uri.parse("content://" + uriAuthority + "/BookCartTable");
		randomUri = Uri.parse("content://" + uriAuthority + "/RandomTable");
		bookMarkUri = Uri.parse("content://" + uriAuthority + "/BookMarkTable");
		bookCategoryUri = Uri.parse("content://" + uriAuthority + "/BookCategoryTable");
		bookCopyCountUri = Uri.parse("content://" + uriAuthority + "/BookCopyCountTable");
		pluginsConfigUri = Uri.parse("content://" + uriAuthority + "/PluinsConfigTable");
		onlineCardUri = Uri.parse("content://" + uriAuthority + "/OlineCardTable");
		bookNoteUri = Uri.parse("content://" + uriAuthority + "/BookNoteTable");
		// 实例化UriMatcher并建立Uri匹配规则
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		// 添加不同Uri的int码，方便之后的分辨和操作
		uriMatcher.addURI(uriAuthority, "BookInforTable", 1);
		// The codes 1 to 9 are what getTableName switches on, so a new table needs both an addURI
		// rule and a matching case there.
		uriMatcher.addURI(uriAuthority, "BookCartTable", 2);
		uriMatcher.addURI(uriAuthority, "RandomTable", 3);
		uriMatcher.addURI(uriAuthority, "BookMarkTable", 4);
		uriMatcher.addURI(uriAuthority, "BookCategoryTable", 5);
		uriMatcher.addURI(uriAuthority, "BookCopyCountTable", 6);
		uriMatcher.addURI(uriAuthority, "PluinsConfigTable", 7);
		uriMatcher.addURI(uriAuthority, "OlineCardTable", 8);
		uriMatcher.addURI(uriAuthority, "BookNoteTable", 9);

		dbHelper = new DatabaseHelper(getContext());
		database = dbHelper.getReadableDatabase();
		return true;
	}

	/**
	 * Static and first set in onCreate; getTableName and getType rely on it being set.
	 */
	private static UriMatcher uriMatcher;

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		String tableName = getTableName(uri);
		// Returns the number of rows deleted.
		int returnCode = database.delete(tableName, selection, selectionArgs);
		return returnCode;
	}

	@Override
	public String getType(Uri uri) {
		// Only code 1 has a MIME type here; Uris for every other table throw.
		switch (uriMatcher.match(uri)) {
		case 1:
			return "vnd.android.cursor.dir/BookInforTable";
		default:
			throw new IllegalArgumentException("Uri IllegalArgument:" + uri);
		}
	}

	private static String getTableName(Uri uri) {
		String matchTableName = null;
		switch (uriMatcher.match(uri)) {
		case 1:
			matchTableName = "BookInforTable";
			break;
		case 2:
			matchTableName = "BookCartTable";
			break;
		case 3:
			matchTableName = "RandomTable";
			break;
		case 4:
			matchTableName = "BookMarkTable";
			break;
		case 5:
			matchTableName = "BookCategoryTable";
			break;
		case 6:
			matchTableName = "BookCopyCountTable";
			break;
		case 7:
			matchTableName = "PluinsConfigTable";
			break;
		case 8:
			matchTableName = "OlineCardTable";
			break;
		case 9:
			matchTableName = "BookNoteTable";
			break;
		default:
			break;
		}
		// An unmatched Uri leaves this null, and the null is passed on to the database call.
		return matchTableName;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		String tableName = getTableName(uri);
		// SQLite uses the "Content is empty" column name only when values is empty; -1 signals a
		// failed insert and becomes a null result.
		long abc = database.insert(tableName, "Content is empty", values);
		if (abc == -1) {
			return null;
		}
		// 用insert方法返回的行号封装出新的Uri并返回
		Uri newUri = Uri.parse(String.valueOf(abc));
		// Holds only the row id, so row 5 gives the Uri "5", not one appended to the table Uri.
		return newUri;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		String tableName = getTableName(uri);
		// No grouping or having; the caller owns the returned cursor and must close it.
		Cursor cursor = database.query(tableName, projection, selection, selectionArgs, null, null, sortOrder);
		return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		String tableName = getTableName(uri);
		// Returns the number of rows changed.
		int returnCode = database.update(tableName, values, selection, selectionArgs);
		return returnCode;
	}

}
