/*
 * Answers shelf questions about online books by looking up BookItem3 rows, either by book id or by
 * the online key through findByKey, and combining them with the stored reading record. Reading
 * progress is worked out from that record. activateBooks turns each online shelf item into a
 * BookInfo2 download request handed to BookOpener, and initialize only starts the key observer
 * registration.
 */
package com.weltetia.app.reader.action;

import android.content.Context;
import android.text.TextUtils;

import com.weltetia.app.reader.data.db.ReadingRecordDao;
import com.weltetia.app.reader.localreading.BookItem;
import com.weltetia.app.reader.model.BookInfo2;
import com.weltetia.app.reader.model.BookItem3;
import com.weltetia.app.reader.model.SerializedValue;
import com.weltetia.app.reader.util.MyActivity;

import java.io.File;
import java.util.List;

/**
 * The shelf's view of online books (read with a key instead of a bought file): whether a book is
 * bought or unlocked, its local copy and reading progress found by its key, the re-activation of
 * locked books, and the start of the key watch.
 */
public final class ReaderInitializer {
	private ReaderInitializer() {
	}

	/** Starts watching the book keys (run once when the shelf opens). */
	public static void initialize() {
		new ObserverRegistrar().run();
	}

	/** The book was bought: it has an order. */
	public static boolean isPurchased(long bookId, Context context) {
		BookItem3 book = BookItem3.findById(bookId);
		// An order id of "0" or "-1" counts as no order, the same as an empty one; for example,
		// orderId "0" gives false.
		return book != null && !TextUtils.isEmpty(book.orderId) && !"0".equals(book.orderId) && !"-1".equals(book.orderId);
	}

	/** The online book may be read now: its key was fetched. */
	public static boolean isAuthorized(long bookId, Context context) {
		BookItem3 book = BookItem3.findById(bookId);
		return book != null && !TextUtils.isEmpty(book.bookKey);
	}

	private static BookItem3 findByKey(String onlineBookKey) {
		// An empty or null key returns null without a query, so isCached then gives false,
		// getCacheState gives -1 and getReadRecord gives null.
		if (TextUtils.isEmpty(onlineBookKey))
			return null;
		// Only the first row that matches the online key is used if several rows share it.
		return BookItem3.queryFirst("online_key=?", new String[] {onlineBookKey});
	}

	/** The online book with this key has its content stored on the device. */
	public static boolean isCached(String onlineBookKey, Context context) {
		BookItem3 book = findByKey(onlineBookKey);
		// The stored path must also exist on disk, so a deleted file reports the book as not
		// cached.
		return book != null && !TextUtils.isEmpty(book.filePath) && new File(book.filePath).exists();
	}

	/** The download state of the local copy of the online book with this key, -1 when none. */
	public static int getCacheState(String onlineBookKey, Context context) {
		BookItem3 book = findByKey(onlineBookKey);
		return book == null ? -1 : book.status;
	}

	/** The reading record (last position) of the online book with this key, or null. */
	public static BookItem getReadRecord(String onlineBookKey, Context context) {
		BookItem3 book = findByKey(onlineBookKey);
		return book == null ? null : ReadingRecordDao.findByBookId(book.bookId);
	}

	/** The reading progress of the online book with this key: "page/pages" and the fraction read. */
	public static SerializedValue getReadProgress(String onlineBookKey, Context context) {
		BookItem record = getReadRecord(onlineBookKey, context);
		// A total of zero or less returns null, which also keeps the float division below from
		// producing NaN or infinity.
		if (record == null || record.getTotal() <= 0L)
			return null;
		SerializedValue progress = new SerializedValue();
		// Position is zero-based: position 4 of total 10 gives the text "5/10" and the value 0.4.
		progress.text = (record.getPosition() + 1) + "/" + record.getTotal();
		progress.value = record.getPosition() / (float) record.getTotal();
		return progress;
	}

	/**
	 * Asks the store again for the reading right of each selected locked online book; refresh runs
	 * on the shelf once all requests are queued.
	 */
	public static void activateBooks(List books, MyActivity activity, Runnable refresh) {
		for (Object o : books) {
			// The list must hold only BookItem3 objects; any other element fails this cast.
			BookItem3 book = (BookItem3) o;
			// Books from any other source are skipped, so only online books get a new request.
			if (!"online_book".equals(book.source))
				continue;
			BookInfo2 info = new BookInfo2();
			info.bookId = book.bookId;
			info.bookName = book.title;
			info.author = book.author;
			info.imageUrl = book.imageUrl;
			info.fileSize = book.getTotalSize();
			info.orderId = book.orderId;
			info.sourceType = book.sourceType;
			BookOpener.requestBookDownload(info, activity, null, true);
		}
		// refresh is posted right after the loop and does not wait for the requests to finish.
		if (refresh != null)
			activity.runOnUi(refresh);
	}
}
