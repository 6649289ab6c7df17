/*
 * Keeps one shelf book both as a row of the provider's book table and as a download task. readFrom
 * and toValues map the fields to and from the columns, queryList and its helpers read rows, save
 * inserts or updates by book_id, and the static update helpers change single columns. Every
 * successful write ends with a change notice on bookInfoUri so observers reload. The download
 * engine reports through isRunning and isPaused, which save the whole row each time, and
 * startDownload passes the id to DownloadService. importBook and importFile add rows for files
 * already on disk, using readEpubInfo for epub titles.
 */
package com.weltetia.app.reader.model;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.weltetia.app.reader.MyApplication;
import com.weltetia.app.reader.action.BookOpener;
import com.weltetia.app.reader.activity.ItemLayoutInfo;
import com.weltetia.app.reader.client.AbstractDownloadTask;
import com.weltetia.app.reader.client.DownloadService;
import com.weltetia.app.reader.client.DownloadTask;
import com.weltetia.app.reader.client.ProgressIndicator;
import com.weltetia.app.reader.data.BookFileStore;
import com.weltetia.app.reader.data.db.DataProvider;
import com.weltetia.app.reader.data.db.ReadingRecordDao;
import com.weltetia.app.reader.localreading.BookItem;
import com.weltetia.app.reader.util.FileStorage;
import com.weltetia.app.reader.util.MyActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * A book on the shelf: one row of BookInforTable. It is also the book's download task and the
 * image task of its cover.
 */
public class BookItem3 extends AbstractDownloadTask {
	// states of status (download and shelf state)
	public static final int STATE_INITIAL = 0;
	/**
	 * These values go in the status column through save, and toState copies them into
	 * DownloadState.state.
	 */
	public static final int STATE_DOWNLOADING = 1;
	public static final int STATE_WAITING = 2;
	public static final int STATE_PAUSED = 3;
	public static final int STATE_FAILED = 4;
	/** downloaded (or imported) and not opened yet */
	public static final int STATE_DOWNLOADED = 5;
	/** opened at least once */
	public static final int STATE_OPENED = 6;
	public static final int STATE_IMPORTING = 7;
	public static final int STATE_IMPORT_FAILED = 8;
	public static final int STATE_UNREADABLE = 9;
	public static final int STATE_NEED_ACTIVATE = 10;

	/** sourceType of books that came from an order */
	public static final int DEFAULT_TYPE = 0;

	/** store id of the book; books imported from files get a negative one */
	public long bookId;
	public String title = "";
	public String author = "";
	public String publisher;
	public String imageUrl;
	public String bigImageUrl;
	public String coverPath;
	/** store type of the book (1 and 2 are e-books, a negative one is a local text file) */
	public int bookType;
	/** "online_book", "buyed_book", "built_in", or empty for imported files */
	public String source = "";
	public int sourceType;
	public String sourceTag;
	/** "pdf", "epub" or "txt"; fileType is 1 for pdf, else 2 (the e-book engine) */
	public String fileExt;
	public String filePath;
	public String storePath;
	public String categoryName = "";
	public String userPin;
	public String orderId;
	// DRM values of the book file
	public String bookKey = "";
	public String random = "";
	public String deviceId;
	public String sessionId;
	public String cert;
	public String authKey;
	public String authSecret;
	public String hash;
	public String extra;
	public String onlineBookKey;
	public long addTime;
	public long lastReadTime;
	/** reading position saved with the book */
	public long progress;
	public long version;
	/** non-zero while the book has local changes to sync */
	public int syncFlag;
	/**
	 * Stored as a blob through toBytes; its value is the read percent that getProgressPercent
	 * returns.
	 */
	public SerializedValue syncProgress;
	/** progress record waiting for sync (a BookMarkTable row) */
	public BookItem syncRecord;
	/**
	 * Written to gift_title, gift_sender and gift_message only when it is set; readFrom builds it
	 * only when gift_title is not null.
	 */
	public SerializableRecord gift;
	/**
	 * Must hold only BookItem records, because toJson casts every element to BookItem.
	 */
	public ArrayList annotations;
	public BookDownloadResult downloadResult;

	// in-memory state of the shelf and the reader
	public boolean cached;
	public int cacheState;
	public boolean authorized;
	public boolean purchased;
	public boolean canDownload;
	public boolean checked;
	public boolean pending;
	public boolean forceRefresh;
	public int revision;
	public int progressState;
	public BookItem3 pairedItem;
	public ProgressIndicator progressView;
	public ViewGroup parentView;
	/**
	 * Raised by attachTask and stamped on each new request, so a later request always carries a
	 * higher value than the earlier ones; getToken reads it.
	 */
	private int token;

	public BookItem3() {
		// Starts at -1, so a new book differs from the pdf value 1 and the e-book value 2 that the
		// imports set.
		fileType = -1;
	}

	@Override
	public final String computeKey() {
		return imageUrl;
	}

	/** Total size of the book file in bytes (the task's offset, as the download engine sets it). */
	@Override
	public final long getTotalSize() {
		return offset;
	}

	/** Percent read, from the saved progress (0 when never read). */
	public final float getProgressPercent() {
		return syncProgress == null ? 0.0F : syncProgress.value;
	}

	private static ContentResolver resolver() {
		// All table access goes through the application's resolver, so the static helpers need no
		// context argument.
		return MyApplication.getInstance().getContentResolver();
	}

	// ---------------------------------------------------------------- the table

	private ContentValues toValues() {
		// Column names here must match the ones readFrom uses. offset is written to total_size and
		// totalBytes to downloaded_size.
		ContentValues v = new ContentValues();
		v.put("book_id", bookId);
		v.put("title", title);
		v.put("author", author);
		v.put("publisher", publisher);
		v.put("image_url", imageUrl);
		v.put("big_image_url", bigImageUrl);
		v.put("cover_path", coverPath);
		v.put("book_type", bookType);
		v.put("source", source);
		v.put("source_type", sourceType);
		v.put("source_tag", sourceTag);
		v.put("file_type", fileType);
		v.put("file_ext", fileExt);
		v.put("book_path", filePath);
		v.put("store_path", storePath);
		v.put("url", url);
		v.put("file_name", fileName);
		v.put("total_size", offset);
		v.put("downloaded_size", totalBytes);
		v.put("status", status);
		v.put("category", categoryName);
		v.put("user_pin", userPin);
		v.put("order_id", orderId);
		v.put("book_key", bookKey);
		v.put("random", random);
		v.put("device_id", deviceId);
		v.put("session_id", sessionId);
		v.put("cert", cert);
		v.put("auth_key", authKey);
		v.put("auth_secret", authSecret);
		v.put("hash", hash);
		v.put("extra", extra);
		v.put("online_key", onlineBookKey);
		v.put("add_time", addTime);
		v.put("last_read_time", lastReadTime);
		v.put("progress", progress);
		v.put("version", version);
		v.put("local_state", syncFlag);
		v.put("sync_progress", syncProgress == null ? null : syncProgress.toBytes());
		v.put("sync_record", syncRecord == null ? null : syncRecord.toJson().toString());
		v.put("download_result", downloadResult == null ? null : downloadResult.toJson());
		// Without a gift the gift columns are left out of the values, so an update keeps whatever
		// gift the row already held.
		if (gift != null) {
			v.put("gift_title", gift.name);
			v.put("gift_sender", gift.value);
			v.put("gift_message", gift.extra);
		}
		return v;
	}

	private static String str(Cursor c, String column) {
		int i = c.getColumnIndex(column);
		// A missing column (index -1) or a NULL cell gives null instead of throwing, so rows and
		// projections without the column still load.
		return i < 0 || c.isNull(i) ? null : c.getString(i);
	}

	private static long num(Cursor c, String column) {
		int i = c.getColumnIndex(column);
		// Same rule for numbers: a missing column or a NULL cell gives 0.
		return i < 0 || c.isNull(i) ? 0L : c.getLong(i);
	}

	private void readFrom(Cursor c) {
		bookId = num(c, "book_id");
		// title, author, source and categoryName are never left null after loading; an empty
		// string takes the place of a NULL.
		title = str(c, "title");
		if (title == null)
			title = "";
		author = str(c, "author");
		if (author == null)
			author = "";
		publisher = str(c, "publisher");
		imageUrl = str(c, "image_url");
		bigImageUrl = str(c, "big_image_url");
		coverPath = str(c, "cover_path");
		bookType = (int) num(c, "book_type");
		source = str(c, "source");
		if (source == null)
			source = "";
		sourceType = (int) num(c, "source_type");
		sourceTag = str(c, "source_tag");
		fileType = (int) num(c, "file_type");
		fileExt = str(c, "file_ext");
		filePath = str(c, "book_path");
		storePath = str(c, "store_path");
		url = str(c, "url");
		fileName = str(c, "file_name");
		offset = num(c, "total_size");
		totalBytes = num(c, "downloaded_size");
		status = (int) num(c, "status");
		categoryName = str(c, "category");
		if (categoryName == null)
			categoryName = "";
		userPin = str(c, "user_pin");
		orderId = str(c, "order_id");
		bookKey = str(c, "book_key");
		random = str(c, "random");
		deviceId = str(c, "device_id");
		sessionId = str(c, "session_id");
		cert = str(c, "cert");
		authKey = str(c, "auth_key");
		authSecret = str(c, "auth_secret");
		hash = str(c, "hash");
		extra = str(c, "extra");
		onlineBookKey = str(c, "online_key");
		addTime = num(c, "add_time");
		lastReadTime = num(c, "last_read_time");
		progress = num(c, "progress");
		version = num(c, "version");
		syncFlag = (int) num(c, "local_state");
		// The blob is decoded only when the column exists and is not NULL; otherwise syncProgress
		// stays null and getProgressPercent reports 0.
		int i = c.getColumnIndex("sync_progress");
		syncProgress = i < 0 || c.isNull(i) ? null : SerializedValue.fromBytes(c.getBlob(i));
		String record = str(c, "sync_record");
		// Cleared first, so a failed JSON parse leaves no record from an earlier load on this
		// object.
		syncRecord = null;
		if (record != null) {
			try {
				// The record is tied to this row's bookId, which is why bookId must be read before
				// this step.
				syncRecord = BookItem.parse(new JSONObject(record), bookId);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		String result = str(c, "download_result");
		downloadResult = result == null ? null : BookDownloadResult.fromJson(result);
		String giftTitle = str(c, "gift_title");
		// A row without gift_title leaves the gift field untouched.
		if (giftTitle != null) {
			gift = new SerializableRecord();
			gift.name = giftTitle;
			gift.value = str(c, "gift_sender");
			gift.extra = str(c, "gift_message");
		}
	}

	/** Books of the table that match the selection, in the given order (null for any). */
	public static ArrayList<BookItem3> queryList(String selection, String[] selectionArgs, String sortOrder) {
		ArrayList<BookItem3> list = new ArrayList<BookItem3>();
		// A null projection returns every column for readFrom. A null cursor gives an empty list,
		// not null.
		Cursor c = resolver().query(DataProvider.bookInfoUri, null, selection, selectionArgs, sortOrder);
		if (c != null) {
			try {
				while (c.moveToNext()) {
					BookItem3 item = new BookItem3();
					item.readFrom(c);
					list.add(item);
				}
			} finally {
				// Closed in finally, so an exception in readFrom does not leave the cursor open.
				c.close();
			}
		}
		return list;
	}

	/** The first book matching the selection, or null. */
	public static BookItem3 queryFirst(String selection, String[] selectionArgs) {
		// Loads every match and keeps the first one; with no sort order, the first is whichever
		// row the provider returns first.
		ArrayList<BookItem3> list = queryList(selection, selectionArgs, null);
		return list.isEmpty() ? null : list.get(0);
	}

	public static List<BookItem3> queryAll() {
		return queryList(null, null, null);
	}

	/** The book with this store id, or null. */
	public static BookItem3 findById(long bookId) {
		return queryFirst("book_id=?", new String[] { String.valueOf(bookId) });
	}

	/** The book with this store id that belongs to the user with this pin, or null. */
	public static BookItem3 findBook(long bookId, String userPin) {
		// A null or empty pin falls back to the id alone, so the copy of any owner may come back.
		if (TextUtils.isEmpty(userPin))
			return findById(bookId);
		return queryFirst("book_id=? AND user_pin=?", new String[] { String.valueOf(bookId), userPin });
	}

	/** Download state of the book with this store id, or null when it is not on the shelf. */
	public static DownloadState findDownloadState(long bookId) {
		BookItem3 book = findById(bookId);
		return book == null ? null : book.toState();
	}

	/** Pin of the user that owns the book, or null. */
	public static String getOwnerId(long bookId) {
		BookItem3 book = findById(bookId);
		return book == null ? null : book.userPin;
	}

	/** Download state of every book that has one, by store id. */
	public static HashMap<Long, DownloadState> loadBookMap() {
		HashMap<Long, DownloadState> map = new HashMap<Long, DownloadState>();
		for (BookItem3 book : queryAll()) {
			// When two rows share a store id, the later row replaces the earlier one in the map.
			map.put(Long.valueOf(book.bookId), book.toState());
		}
		return map;
	}

	/** Inserts the book, or updates its row when a row with its store id exists. */
	public boolean save() {
		// a new download takes the file's address, size and format from the store's answer
		if (TextUtils.isEmpty(url) && downloadResult != null) {
			url = downloadResult.url;
			// Only values the book still lacks are filled in: an existing size (offset > 0) or
			// extension is kept. For example, with offset 0 and an answer size of 1048576, offset
			// becomes 1048576.
			if (offset <= 0)
				offset = downloadResult.size;
			if (TextUtils.isEmpty(fileExt))
				fileExt = downloadResult.format;
		}
		ContentValues values = toValues();
		String[] args = new String[] { String.valueOf(bookId) };
		// Tries an update by book_id first and inserts only when no row changed; the ||
		// short-circuits, so the insert never runs after a successful update. If several rows
		// share the id, all of them are updated.
		boolean saved = resolver().update(DataProvider.bookInfoUri, values, "book_id=?", args) > 0
				|| resolver().insert(DataProvider.bookInfoUri, values) != null;
		// Observers are told only when the write succeeded.
		if (saved)
			refresh();
		return saved;
	}

	/** Tells the observers of the book table that it changed. */
	public final void refresh() {
		resolver().notifyChange(DataProvider.bookInfoUri, null);
	}

	private static void update(long bookId, ContentValues values) {
		// Writes only the given columns of every row with this id, and notifies observers even
		// when no row matched.
		resolver().update(DataProvider.bookInfoUri, values, "book_id=?", new String[] { String.valueOf(bookId) });
		resolver().notifyChange(DataProvider.bookInfoUri, null);
	}

	/**
	 * bookId is unboxed, so a null Long throws before anything is written.
	 */
	public static void saveKey(Long bookId, String key) {
		ContentValues values = new ContentValues();
		values.put("book_key", key);
		update(bookId.longValue(), values);
	}

	public static void updateVersion(long version, long bookId) {
		ContentValues values = new ContentValues();
		values.put("version", version);
		update(bookId, values);
	}

	public static void setLocalState(int syncFlag, long bookId) {
		ContentValues values = new ContentValues();
		values.put("local_state", syncFlag);
		update(bookId, values);
	}

	/** Stores the progress record waiting for sync; null clears it. */
	public static void updateSyncRecord(BookItem record, long bookId) {
		ContentValues values = new ContentValues();
		// putNull stores SQL NULL, which readFrom reads back as no waiting record.
		if (record == null)
			values.putNull("sync_record");
		else
			values.put("sync_record", record.toJson().toString());
		update(bookId, values);
	}

	/** Gives a progress record the sync state and saves it; a null record is left alone. */
	public static void updateSyncState(BookItem record, int syncState) {
		if (record != null) {
			// The state is set on the record before ReadingRecordDao.update writes it, so the
			// stored row carries the new state.
			record.setSyncState(syncState);
			ReadingRecordDao.update(record);
		}
	}

	/** Saves the reading position of a book. */
	public static void saveReadProgress(long bookId, int position, int total) {
		ContentValues values = new ContentValues();
		// Also stamps last_read_time with the current time in milliseconds.
		values.put("progress", position);
		values.put("last_read_time", System.currentTimeMillis());
		update(bookId, values);
	}

	/** Reading position kept in the book's progress row, or the one saved with the book. */
	public final long readPosition() {
		// A progress row in ReadingRecordDao takes precedence; the progress column of the book row
		// is only the fallback.
		BookItem record = ReadingRecordDao.findByBookId(bookId);
		return record == null ? progress : record.getPosition();
	}

	/** Moves the book to another shelf category and saves it. */
	public final void setCategory(String category) {
		categoryName = category;
		// save writes the whole row, so it also applies save's defaults from downloadResult.
		save();
	}

	/** Removes the book's row and its progress rows, and with deleteFile also its file. */
	public final void delete(boolean deleteFile) {
		cancel();
		resolver().delete(DataProvider.bookInfoUri, "book_id=?", new String[] { String.valueOf(bookId) });
		ReadingRecordDao.deleteBook(bookId);
		// The file is kept for built-in books, for imported books (negative ids, and id 0) and for
		// books without a path, even when deleteFile is true. For example, an imported txt with id
		// -3 loses only its rows.
		if (deleteFile && !"built_in".equals(source) && bookId > 0 && !TextUtils.isEmpty(filePath)) {
			new File(filePath).delete();
		}
		refresh();
	}

	public final String newRandomKey() {
		// Gives 32 hex characters: a random UUID with its four dashes removed.
		return UUID.randomUUID().toString().replace("-", "");
	}

	// ---------------------------------------------------------------- download and open

	/** Links the request that fetches this book; the request carries the current token. */
	public final void attachTask(DownloadTask task) {
		// The counter is raised before it is stamped, so the first attached request carries 1 and
		// the second carries 2.
		token++;
		task.setState(token);
		setConnection(task);
	}

	public final int getToken() {
		return token;
	}

	/** Back to a downloaded book after its key was fetched. */
	public final void reset() {
		status = STATE_DOWNLOADED;
		pending = false;
		resume();
	}

	/** Takes over the download progress of the running task for the same book. */
	public final void syncFrom(BookItem3 task) {
		// Copies only the progress fields and the file path, so this object ends up pointing at
		// the file the running task writes.
		status = task.status;
		offset = task.offset;
		totalBytes = task.totalBytes;
		lastUpdateTime = task.lastUpdateTime;
		progressState = task.progressState;
		revision = task.revision;
		filePath = task.filePath;
	}

	public final DownloadState toState() {
		DownloadState state = new DownloadState();
		state.book = this;
		// A null url becomes an empty string. length takes offset (the total size) and offset
		// takes totalBytes.
		state.url = url == null ? "" : url;
		state.fileName = title;
		state.state = status;
		state.length = offset;
		state.offset = totalBytes;
		state.savePath = filePath;
		state.startTime = addTime;
		state.endTime = lastUpdateTime;
		state.source = source;
		state.orderId = orderId;
		return state;
	}

	/** Queues the book's download in the download service. */
	public final void startDownload(Activity activity) {
		// The waiting status is saved before the service is started, so the row already says
		// waiting when the service is asked to handle this id.
		status = STATE_WAITING;
		resume();
		save();
		Intent intent = new Intent(activity, DownloadService.class);
		// The store id travels as a long extra named "key".
		intent.putExtra("key", bookId);
		activity.startService(intent);
	}

	public final void openBook(MyActivity activity) {
		openBook(activity, null, true);
	}

	/** Opens the book in the reader; view is the cover to animate from, or null. */
	public final void openBook(MyActivity activity, ItemLayoutInfo view, boolean fromShelf) {
		if (fromShelf)
			pending = false;
		BookOpener.openBook(this, activity, view);
	}

	@Override
	public final FileStorage getStorage() {
		FileStorage storage = new FileStorage(BookFileStore.getStorageType());
		storage.setSubPath(BookFileStore.BOOK_DIR);
		// The file is named by id and extension under BOOK_DIR; id 42 with no extension gives
		// "42.epub".
		storage.setFileName(bookId + "." + (TextUtils.isEmpty(fileExt) ? "epub" : fileExt));
		return storage;
	}

	/** Saves the state; always true (the queue keeps the task). */
	@Override
	public final boolean isPaused() {
		save();
		return true;
	}

	/** Saves the download state when the engine changes it; never blocks the queue. */
	@Override
	public final boolean isRunning() {
		// A finished download without a path records the storage path, so the row points at the
		// finished file.
		if (status == STATE_DOWNLOADED && TextUtils.isEmpty(filePath))
			filePath = getStorage().getFullPath();
		lastUpdateTime = System.currentTimeMillis();
		save();
		return false;
	}

	@Override
	public final void retry() {
		pairedItem = null;
	}

	// ---------------------------------------------------------------- import

	/** Copies a built-in book out of the assets into the book folder and adds it to the shelf. */
	public static boolean importBook(InputStream in, long bookId, String ext) {
		File dir = new File(BookFileStore.getRootDir());
		// mkdirs does nothing when the folder exists. Its result is not checked, so a missing
		// folder shows up as the stream failing below.
		dir.mkdirs();
		File file = new File(dir, bookId + "." + ext);
		try {
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buf = new byte[8192];
				int n;
				// Copies in 8 KB chunks until read returns -1 at the end of the stream.
				while ((n = in.read(buf)) > 0)
					out.write(buf, 0, n);
			} finally {
				// Both streams are closed even when the copy fails; the input stream is closed
				// here as well.
				out.close();
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			// The partial file is removed, so no truncated book stays in the folder.
			file.delete();
			return false;
		}
		BookItem3 book = new BookItem3();
		book.bookId = bookId;
		// The id is the fallback title, replaced by the epub's dc:title when one is found.
		book.title = String.valueOf(bookId);
		if ("epub".equals(ext))
			readEpubInfo(file, book);
		book.source = "built_in";
		book.fileExt = ext;
		// pdf gets engine 1 and every other extension gets 2.
		book.fileType = "pdf".equals(ext) ? 1 : 2;
		book.filePath = file.getAbsolutePath();
		book.storePath = dir.getAbsolutePath();
		book.offset = file.length();
		book.totalBytes = file.length();
		book.status = STATE_DOWNLOADED;
		book.addTime = System.currentTimeMillis();
		return book.save();
	}

	private static String firstText(Document doc, String tag) {
		NodeList list = doc.getElementsByTagName(tag);
		// A missing element or null text gives null. Tags are matched by the name as written,
		// prefix included, so only elements written as dc:title or dc:creator are found.
		if (list.getLength() == 0 || list.item(0).getTextContent() == null)
			return null;
		return list.item(0).getTextContent().trim();
	}

	/** Takes the title and the author from the package file (OPF) of an epub. */
	private static void readEpubInfo(File file, BookItem3 book) {
		try {
			ZipFile zip = new ZipFile(file);
			try {
				DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
				// container.xml gives the OPF path in the full-path attribute of its first
				// rootfile. Each missing step returns early and keeps the defaults.
				ZipEntry container = zip.getEntry("META-INF/container.xml");
				if (container == null)
					return;
				Document doc = builder.parse(zip.getInputStream(container));
				NodeList roots = doc.getElementsByTagName("rootfile");
				if (roots.getLength() == 0)
					return;
				String opfPath = ((Element) roots.item(0)).getAttribute("full-path");
				ZipEntry opf = zip.getEntry(opfPath);
				if (opf == null)
					return;
				Document pkg = builder.parse(zip.getInputStream(opf));
				String title = firstText(pkg, "dc:title");
				String author = firstText(pkg, "dc:creator");
				// Empty values keep the title and author the book already has.
				if (!TextUtils.isEmpty(title))
					book.title = title;
				if (!TextUtils.isEmpty(author))
					book.author = author;
			} finally {
				zip.close();
			}
		} catch (Exception e) {
			// Any failure, such as a broken zip or malformed XML, is only logged, and the book
			// keeps its default title and author.
			e.printStackTrace();
		}
	}

	/**
	 * Adds a book file (epub, pdf or txt) from the device to the shelf under the category (the
	 * caller counts it there; "全部" files it as "未分类", as ImportWorker counts it). It gets a new
	 * negative id; a file already on the shelf is left as it is.
	 */
	public static BookItem3 importFile(String path, String category, Activity activity) {
		// A path already on the shelf returns the existing row unchanged, even when the requested
		// category differs.
		BookItem3 book = queryFirst("book_path=?", new String[] { path });
		if (book != null)
			return book;
		File file = new File(path);
		if (!file.isFile())
			return null;
		String name = file.getName();
		int dot = name.lastIndexOf('.');
		// The extension is lower-cased, so "Book.EPUB" gives "epub"; a name without a dot has an
		// empty extension.
		String ext = dot < 0 ? "" : name.substring(dot + 1).toLowerCase();
		book = new BookItem3();
		long minId = 0;
		// min(book_id) finds the next free negative id. With ids 5, -1 and -3, minId is -3 and the
		// new id is -4. With only positive ids, or with an empty table whose NULL minimum reads as
		// 0, Math.min gives 0 and the id is -1.
		Cursor c = resolver().query(DataProvider.bookInfoUri, new String[] { "min(book_id)" }, null, null, null);
		if (c != null) {
			if (c.moveToFirst())
				minId = c.getLong(0);
			c.close();
		}
		book.bookId = Math.min(minId, 0) - 1;
		// The title is the file name without its last extension, so "a.b.txt" gives "a.b".
		book.title = dot < 0 ? name : name.substring(0, dot);
		if ("epub".equals(ext))
			readEpubInfo(file, book);
		book.fileExt = ext;
		// the e-book engine (2) reads epub and plain text alike
		book.fileType = "pdf".equals(ext) ? 1 : 2;
		// a plain text file is a local text book
		if ("txt".equals(ext))
			book.bookType = -1;
		book.filePath = path;
		book.storePath = file.getParent();
		book.offset = file.length();
		book.totalBytes = file.length();
		book.status = STATE_DOWNLOADED;
		book.categoryName = BookCategory.ALL.equals(category) ? BookCategory.UNCATEGORIZED : category;
		book.addTime = System.currentTimeMillis();
		// When save fails, null is returned instead of the unsaved book.
		if (!book.save())
			return null;
		return book;
	}

	/** The book as the sync request sends it; with annotations also its progress rows. */
	public static JSONObject toJson(BookItem3 book, boolean withAnnotations, boolean syncAll) {
		JSONObject json = new JSONObject();
		try {
			json.put("ebookId", book.bookId);
			json.put("orderId", book.orderId);
			// syncAll sends version 0 instead of the stored version.
			json.put("version", syncAll ? 0 : book.version);
			JSONArray list = new JSONArray();
			if (withAnnotations && book.annotations != null) {
				for (Object o : book.annotations) {
					list.put(((BookItem) o).toJson());
				}
			}
			// list is always present: it is an empty array unless annotations were requested and
			// exist.
			json.put("list", list);
		} catch (JSONException e) {
			// A JSON failure is only logged, and the object is returned with whatever was put so
			// far.
			e.printStackTrace();
		}
		return json;
	}
}
