/*
 * Keeps a small table of rendered pages, keyed by page index, around the page being read. Each
 * entry is filled by moving the native reading engine to that index, copying its display into a
 * bitmap and reading the page's progress and bookmark data. The engine holds one position at a
 * time and currentPage records which index it stands on, so each render moves it with
 * gotoPageIndex and page-turn code jumps it back to the target page's bookmark afterwards. Scroll,
 * seek, settings and theme changes post numbered messages to a worker handler on its own thread,
 * while screen updates go through uiHandler. openBook must succeed before pages are rendered,
 * since labels use the book info it fetches.
 */
package com.weltetia.app.reader.localreading;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.elnonex.jebkit.BookInfo;
import com.elnonex.jebkit.BookMark;
import com.elnonex.jebkit.NativeJeb;
import com.weltetia.app.reader.action.BookOpener;
import com.weltetia.app.reader.action.TaskStatus;
import com.weltetia.app.reader.ch360shoujizhushou.d30009886.R;
import com.weltetia.app.reader.client.syn.SynHelper;
import com.weltetia.app.reader.helpers.ToastUtil;
import com.weltetia.app.reader.model.BookItem3;
import com.weltetia.app.reader.model.SerializedValue;
import com.weltetia.app.reader.util.CacheUtil;
import com.weltetia.app.reader.util.ui.view.OptionDialog;
import com.weltetia.app.reader.util.ui.view.OptionDialogBuilder;

import java.text.NumberFormat;
import java.util.Hashtable;
import java.util.Iterator;

public final class PageLoader implements PageOperations {
	protected PageRenderer pageRenderer = null;
	private HandlerThread pageThread;
	/**
	 * Placeholder that getPage returns when an index has no usable bitmap, so callers never get
	 * null.
	 */
	private ReaderState emptyPage;
	/**
	 * Maps an Integer page index to its ReaderState; indices are relative numbers around
	 * currentPage (for example 0, 1 and 2 after restorePages), not page numbers of the book.
	 */
	public Hashtable pageCache;
	/**
	 * Index, in the pageCache numbering, of the page the native engine stands on now;
	 * gotoPageIndex moves the engine by the difference and adds only the pages it actually moved.
	 */
	protected int currentPage;
	protected Context hostContext;
	protected Context appContext;
	protected PageView pageView;
	final Handler uiHandler;
	/**
	 * Scale recorded by the last pinch step in setScale; 0 means no scale has been recorded yet.
	 */
	private float lastOffset;
	protected boolean bookOpened;
	boolean flipLeft;
	boolean flipRight;
	boolean flipUp;
	boolean refreshPending;
	PageCallback pageHelper;
	TaskStatus readerState;
	int themeIndex;
	boolean paused;
	protected NativeJeb nativeReader;
	BitmapDrawable backgroundDrawable;
	Bitmap backgroundBitmap;
	OptionDialog dialog;
	ProgressBar progressBar;
	View controlView;
	View guideView;
	/**
	 * Filled by openBook on success; loadPage, turnPage and hitTest read its book_name for the
	 * page label, so they need the book opened first.
	 */
	private BookInfo bookInfo;
	
	/**
	 * The host activity serves as both contexts and as the source of the progress, control and
	 * guide views. The worker thread must be started before workHandler is created, because a
	 * HandlerThread has a looper only after start; messages posted to workHandler then run on that
	 * thread.
	 */
	public PageLoader(PageView pageView, BookReadActivity activity) {
		this.emptyPage = new ReaderState();
		this.pageCache = new Hashtable();
		this.currentPage = 1;
		this.uiHandler = new ReaderHandler(this);
		this.lastOffset = 0.0f;
		this.bookOpened = false;
		this.flipLeft = false;
		this.flipRight = false;
		this.flipUp = false;
		this.refreshPending = false;
		this.themeIndex = 0;
		this.paused = false;
		this.nativeReader = NativeJeb.getInstance();
		this.pageThread = new HandlerThread("PageWorker");
		this.hostContext = (activity);
		this.appContext = (activity);
		this.pageView = pageView;
		this.pageRenderer = PageRenderer.instance;
		this.progressBar = (ProgressBar) ((Activity) activity).findViewById(R.id.progress_small);
		this.controlView = ((Activity) activity).findViewById(R.id.controlView);
		this.guideView = ((Activity) activity).findViewById(R.id.guideView);
		this.pageThread.start();
		this.workHandler = new PageWorkerHandler(this, this.pageThread.getLooper());
	}

	/**
	 * Opens the book at ReaderConfig.filePath in the native engine; later calls do nothing while
	 * bookOpened is true. On success it syncs reading state, clears any text selection and fetches
	 * bookInfo; on failure bookOpened stays false and bookInfo is left as it was.
	 */
	protected final void openBook() {
		if (!this.bookOpened) {
			StringBuilder html = new StringBuilder();
			BookItem3 book = BookItem3.findById(ReaderConfig.bookId);
			// A dedication page is built only for a stored book whose gift has a non-empty name;
			// otherwise html stays empty and the engine receives an empty string.
			if ((ReaderConfig.bookId > 0L) && (book.gift != null)
				&& (!TextUtils.isEmpty(book.gift.name))) {
				// Screens at least 800 pixels high get larger fonts, and the right-aligned sender
				// line is pushed down by i * 24 pixels: 360px above 900 pixels and 240px from 800
				// to 900. Smaller screens use smaller fonts and a fixed 90px.
				if (ReaderConfig.screenHeight >= 800) {
					int i;
					if (ReaderConfig.screenHeight > 900) {
						i = 15;
					} else {
						i = 10;
					}
					html.append(
						"<html xmlns=\"http://www.w3.org/1999/xhtml\" xml:lang=\"zh-CN\"> <head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" /> <title></title><style type=\"text/css\" title=\"override_css\">body {} .c1 { font-size: 28px; text-align: left; margin: 0em 0em 0em 0em; } .c2 { font-size: 36px; text-align: center; margin: 1em 0em 0em 0em; } ");
					html.append(".c3 { font-size: 24px; text-align: right; margin: ");
					html.append(i * 24);
					html.append(
						"px 1em 0em 0em;}.c4 { font-size: 20px; text-align: right; margin: 1em 1em 0em 0em;}</style></head><body><p class=\"c1\">");
					String label;
					if (book.gift != null) {
						label = "\u8d60\u8a00";
					} else {
						label = "";
					}
					html.append(label);
					html.append("</p> <p class=\"c2\">");
					String title;
					if (book.gift != null) {
						title = book.gift.name;
					} else {
						title = "";
					}
					html.append(title);
					html.append("</p> <p  class=\"c3\">");
					String sender;
					if (book.gift != null) {
						sender = book.gift.value;
					} else {
						sender = "";
					}
					html.append("\u8d60\u9001\u8005\uff1a<i>" + sender
						+ "</i>");
					html.append("</p> <p class=\"c4\">");
					String message;
					if (book.gift != null) {
						message = book.gift.extra;
					} else {
						message = "";
					}
					html.append(message);
					html.append("</p> </body></html>");
				} else {
					html.append(
						"<html xmlns=\"http://www.w3.org/1999/xhtml\" xml:lang=\"zh-CN\"> <head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" /> <title></title><style type=\"text/css\" title=\"override_css\">body {} .c1 { font-size: 16px; text-align: left; margin: 0em 0em 0em 0em; } .c2 { font-size: 18px; text-align: center; margin: 1em 0em 0em 0em; } ");
					html.append(".c3 { font-size: 16px; text-align: right; margin: ");
					html.append("90px 1em 0em 0em;}.c4 { font-size: 15px; text-align: right; margin: 1em 1em 0em 0em;}</style></head><body><p class=\"c1\">");
					String label;
					if (book.gift != null) {
						label = "\u8d60\u8a00";
					} else {
						label = "";
					}
					html.append(label);
					html.append("</p> <p class=\"c2\">");
					String title;
					if (book.gift != null) {
						title = book.gift.name;
					} else {
						title = "";
					}
					html.append(title);
					html.append("</p> <p  class=\"c3\">");
					String sender;
					if (book.gift != null) {
						sender = book.gift.value;
					} else {
						sender = "";
					}
					html.append("\u8d60\u9001\u8005\uff1a<i>" + sender
						+ "</i>");
					html.append("</p> <p class=\"c4\">");
					String message;
					if (book.gift != null) {
						message = book.gift.extra;
					} else {
						message = "";
					}
					html.append(message);
					html.append("</p> </body></html>");
				}
			}
			// Plain-text books with a negative bookType are first copied to filePath plus
			// LeBook.txt in UTF-8, and the engine opens that copy; if the copy fails a toast is
			// shown and the method returns with the book unopened.
			if (book.bookType < 0L && book.filePath.toLowerCase().endsWith(".txt")) {
				if (!CacheUtil.copyWithEncoding(book.filePath, book.filePath
					+ "LeBook.txt",
					"UTF-8")) {
					Toast.makeText(this.hostContext, "\u6253\u5f00\u56fe\u4e66\u5931\u8d25", 0).show();
					return;
				}
				ReaderConfig.filePath = book.filePath + "LeBook.txt";
			}
			// With no book key, a background color of -1 in ReaderConfig becomes -2 before it is
			// passed in the style string, so applyTheme no longer takes its image-background
			// branch afterwards.
			boolean noKey = TextUtils.isEmpty(ReaderConfig.bookKey);
			if (noKey && ReaderConfig.backgroundColor == -1) {
				ReaderConfig.backgroundColor--;
			}
			// The status-bar flag is passed inverted, 0 when the bar is shown, and the style
			// values go as one semicolon-separated key=value string ending in nightMode=1 or
			// nightMode=0. A return of 1 means the book opened.
			int result = nativeReader.JEBOpenBook(ReaderConfig.filePath,
				ReaderConfig.screenWidth, ReaderConfig.screenHeight, ReaderConfig.showStatusBar ? 0 : 1,
				ReaderConfig.fontSize, ReaderConfig.bookKey, ReaderConfig.fontPath, ReaderConfig.textFlow,
				ReaderConfig.marginLeft, ReaderConfig.marginTop, ReaderConfig.marginRight, ReaderConfig.marginBottom,
				hostContext.getResources().getDisplayMetrics().densityDpi, ReaderConfig.bgImagePath,
				(html.length() > 0) ? html.toString() : "",
				"textColor=" + ReaderConfig.textColor + ";backgroundColor=" + ReaderConfig.backgroundColor
					+ ";lineSpacing=" + ReaderConfig.lineSpacing + ";letterSpacing=" + ReaderConfig.letterSpacing
					+ ";lineHeight=" + ReaderConfig.lineHeight + ";paragraphIndent=" + ReaderConfig.paragraphIndent
					+ ";fontStyle=" + ReaderConfig.fontStyle + ";nightMode=" + (ReaderConfig.nightMode ? 1 : 0),
				"format=" + ReaderConfig.format, "UTF-8",
				(Activity) this.hostContext);
			boolean opened;
			if (result == 1) {
				opened = true;
			} else {
				opened = false;
			}
			bookOpened = opened;
			// bookInfo is read only after a successful open, so it belongs to the book just
			// opened.
			if (opened) {
				SynHelper.syncBookOnRead(ReaderConfig.bookId, (BookReadActivity) hostContext);
				ReadingController.instance.clearSelection();
				ReadingController controller = ReadingController.instance;
				long l = ReaderConfig.bookId;
				bookInfo = controller.getBookInfo();
			}
		}
	}

	/**
	 * Handler on the PageWorker thread; releaseResources sets it to null, after which methods that
	 * post to it must not be called.
	 */
	protected Handler workHandler;

	@Override
	public final void scrollBy(int dx, int dy) {
		Handler handler = this.workHandler;
		handler.sendMessage(handler.obtainMessage(1, dx, dy));
	}

	/**
	 * Asks the reader to choose between the local position and the synced one, showing both as
	 * percentages in the bookmark conflict message.
	 */
	public final void showSyncDialog(BookItem3 book) {
		float f = 0.0F;
		BookItem position = ReadingController.instance.getCurrentPosition();
		NumberFormat percentFormat = NumberFormat.getPercentInstance();
		percentFormat.setMaximumIntegerDigits(3);
		percentFormat.setMaximumFractionDigits(2);
		String str = appContext.getString(R.string.bookmark_conflict_message);
		float localProgress = 0.0F;
		// Local progress is progress over total and stays 0 when either is zero, so nothing is
		// divided by zero; 250 of 1000 formats as 25%.
		if ((position.getProgress() != 0.0F) && (position.getTotal() != 0L)) {
			localProgress = position.getProgress() / position.getTotal();
		}

		// A sync record without its own total is measured against the local total and stays 0 when
		// that is zero too; with its own total, 300 of 600 gives 50%.
		if (book.syncRecord.getTotal() == 0L) {
			if (position.getTotal() != 0L) {
				f = book.syncRecord.getProgress() / position.getTotal();
			}

		} else {
			f = book.syncRecord.getProgress() / book.syncRecord.getTotal();
		}
		String message = String.format(str,
			new Object[]
			{ percentFormat.format(localProgress), percentFormat.format(f) });
		// Each call builds a new dialog with the current figures and shows it.
		if (dialog != null)
			dialog.dismiss();
		OptionDialogBuilder builder = new OptionDialogBuilder(appContext);
		builder.titleRes = R.string.bookmark_sync_title;
		builder.messageText = message;
		// OK hands the local position and the book to SaveAnnotationListener; Cancel hands the
		// book to CancelOrderListener.
		dialog = builder.setPositiveButtonRes(R.string.ok,
			new SaveAnnotationListener(this, position, book)).setNegativeButtonRes(R.string.cancel,
			new CancelOrderListener(this, book)).create();
		dialog.show();
	}

	/**
	 * Rebuilds the three-page window 0, 1 and 2 with page 1 in the middle, telling uiHandler about
	 * page 1 (what 0 with 1, then what 1 with 8) once it is rendered.
	 */
	final synchronized void restorePages() {
		clearPages();
		loadPage(1);
		uiHandler.sendMessage(uiHandler.obtainMessage(0, Integer.valueOf(1)));
		uiHandler.sendMessage(uiHandler.obtainMessage(1, Integer.valueOf(8)));
		// Rendering page 0 asks the engine to step back; jumping to page 1's saved bookmark then
		// returns it to exactly that page, and currentPage is set to 1 to match before page 2 is
		// rendered by stepping forward.
		loadPage(0);
		ReaderState state;
		state = (ReaderState) pageCache.get(Integer.valueOf(1));
		if ((state != null) && (state.bookmark != null)) {
			nativeReader.JEBGotoBookmarkPage(state.bookmark.paragraph_index,
				state.bookmark.element_index, state.bookmark.char_index);
			new StringBuilder("curPageDate_ init---------------------------->").append(
				state.bookmark.title);
			currentPage = 1;
		}
		loadPage(2);
		// The same jump again leaves the engine on page 1 after page 2 is rendered, so later
		// relative moves start from the middle page.
		if ((state != null) && (state.bookmark != null)) {
			nativeReader.JEBGotoBookmarkPage(state.bookmark.paragraph_index,
				state.bookmark.element_index, state.bookmark.char_index);
			currentPage = 1;
		}

	}

	/**
	 * 加载页面
	 * @param page
	 */
	private void loadPage(int page) {
		// Renders one index into pageCache: the engine is moved there, its display copied into a
		// bitmap, and progress, bookmark, position range, end-of-book flag, chapter id and notes
		// stored in a fresh ReaderState. The engine is left at that index, so callers needing
		// another position must move it back.
		try {
			ReaderState state = new ReaderState();

			// Reuse the memory bitmap of the page.
			Bitmap bitmap = null;
			// A bitmap already cached for the same index is drawn over instead of allocating;
			// otherwise a screen-size RGB_565 bitmap is made at 2 bytes per pixel, so 720 by 1280
			// takes about 1.8 MB.
			if (this.pageCache.containsKey(page)) {
				ReaderState cachedState = (ReaderState) this.pageCache.get(page);
				if ((cachedState != null) && (cachedState.pageBitmap != null) && (!cachedState.pageBitmap.isRecycled())) {
					bitmap = cachedState.pageBitmap;
				}
			}
			if ((bitmap == null) || (bitmap.isRecycled())) {
				bitmap = Bitmap.createBitmap(ReaderConfig.screenWidth, ReaderConfig.screenHeight, Bitmap.Config.RGB_565);
			}
			this.gotoPageIndex(page);

			// These calls fill the bitmap and the state's own objects in place, so they must
			// follow gotoPageIndex.
			nativeReader.JEBGetDisplayMem(bitmap);
			nativeReader.JEBGetReadProgressInfo(state.progress);
			nativeReader.JEBGetBookmarkInfo(state.bookmark);
			nativeReader.JEBGetCurrentPagePositon(state.lastBookmark,
				state.tempBookmark);
			// hasPendingSave is true only when the engine reports 1 for the end page.
			boolean endPage = false;
			if (nativeReader.JEBIsEndPage() == 1) {
				endPage = true;
			}
			state.hasPendingSave = endPage;

			if (state.bookmark != null) {
				state.bookmark.currentChapterId = nativeReader.JEBGetCatalogID(0, 0);
				new StringBuilder("nextPageDate_initt-----------").append(page).append("----------------->").append(
					state.bookmark.title);
			}
			// Notes are collected only when some exist, limited to this page's start and end
			// positions and its progress range.
			if (ReaderConfig.notes.size() > 0) {
				state.bookmarkList = NoteEntry.collectNotes(
					ReaderConfig.notes,
					state.lastBookmark,
					state.tempBookmark,
					state.progress.from, state.progress.to);
			}
			// Titles longer than one character lose their last character, so abc becomes ab;
			// one-character titles are kept.
			if ((state.bookmark != null) && (state.bookmark.title != null) && (state.bookmark.title.length() > 1)) {
				state.bookmark.title = state.bookmark.title.substring(0, state.bookmark.title.length() - 1);
			}
			// Within 10 units of the total the label uses the end position, so the last page can
			// read full: with total 1000 and a page from 985 to 995, 995 is at least 990 and the
			// label gets 0.995; otherwise it gets from over total.
			if (state.progress.to >= (state.progress.total - 10)) {
				pageRenderer.drawLabel(
					bitmap,
					(float) state.progress.to / state.progress.total, bookInfo.book_name);
			} else {
				pageRenderer.drawLabel(bitmap, (float) state.progress.from
					/ state.progress.total, bookInfo.book_name);
			}
			state.pageBitmap = bitmap;
			state.hasBookmark = hasBookmarkInRange(state.progress.from, state.progress.to);
			pageCache.put(page, state);
		} catch (OutOfMemoryError e) {
			// With no page cached yet, running out of memory closes the reading activity after a
			// toast; otherwise the failed page is not cached, and lowMemory is set when exactly
			// one page is cached.
			if (this.pageCache.size() == 0) {
				ToastUtil.show("手机内存不足，请重新尝试！");
				if (this.pageCache.size() == 0) {
					((BookReadActivity) this.hostContext).finish();
				}
			} else {
				ToastUtil.show("分配内存不足，效果欠佳！");
				if (this.pageCache.size() == 1) {
					ReaderConfig.lowMemory = true;
				}
			}
		}
	}

	/**
	 * Recycles every cached bitmap and drops each state's bookmark and progress before emptying
	 * the table, so a ReaderState still held elsewhere loses them too. Returns true after
	 * clearing.
	 */
	public final boolean clearPages() {
		synchronized (pageCache) {
			if (pageCache != null) {
				Iterator it = pageCache.values().iterator();
				ReaderState state = null;
				while (it.hasNext()) {
					state = (ReaderState) it.next();
					if (state.bookmark != null) {
						state.bookmark = null;
					}
					if (state.progress != null) {
						state.progress = null;
					}
					if (state.pageBitmap != null && !state.pageBitmap.isRecycled()) {
						state.pageBitmap.recycle();
						state.pageBitmap = null;
					}
				}
				pageCache.clear();
				return true;
			}
			return false;
		}
	}

	/**
	 * Stores the right-hand page's chapter title and percentage in the book record, saves it and
	 * broadcasts the read time; nothing is stored when the record or the page's bookmark is
	 * missing.
	 */
	public final void saveReadProgress() {
		synchronized (pageCache) {
			ReaderState state = pageView.getRightPageInfo();
			BookItem3 bookItem = BookItem3.findById(ReaderConfig.bookId);
			if (bookItem != null) {
				if (bookItem.syncProgress == null) {
					bookItem.syncProgress = new SerializedValue();
				}
				if (state != null && state.bookmark != null) {
					bookItem.syncProgress.text = state.bookmark.title;
					// At or past the end the end position counts, so the book reads 100; otherwise
					// the start position does, for example from 300 of 1000 gives 30.0.
					if (state.progress.to >= state.progress.total) {
						bookItem.syncProgress.value = ((float) state.progress.to)
							/ state.progress.total * 100.0f;
					} else {
						bookItem.syncProgress.value = ((float) state.progress.from)
							/ state.progress.total * 100.0f;
					}
					String percent = String.valueOf(bookItem.syncProgress.value);
					bookItem.save();
					BookOpener.broadcastReadTime(bookItem, 0);
				}
			}
		}
	}

	/**
	 * Frees the background bitmap, stops the worker, closes the book, resets lowMemory, empties
	 * the cache and gives back the engine instance.
	 */
	public final void releaseResources() {
		if ((backgroundBitmap != null) && (!this.backgroundBitmap.isRecycled())) {
			backgroundBitmap.recycle();
			backgroundBitmap = null;
		}
		// The worker thread is stopped and joined before the book is closed, so no queued message
		// runs against a closed engine; an interrupt during the join is restored on the current
		// thread.
		pageThread.quit();
		try {
			pageThread.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		pageThread = null;
		workHandler = null;
		// The book is closed only if openBook succeeded.
		if (bookOpened) {
			nativeReader.JEBCloseBook();
			bookOpened = false;
		}
		ReaderConfig.lowMemory = false;
		clearPages();
		pageRenderer.prepare();
		NativeJeb.releaseInstance();
	}

	/**
	 * Passes the right-hand page to ReadingController.deleteNote only when it has progress and a
	 * titled bookmark.
	 */
	public final void saveBookmarkPage() {
		synchronized (pageCache) {
			ReaderState nextState = pageView.getRightPageInfo();
			if (nextState != null && nextState.progress != null) {
				if (nextState.bookmark != null && nextState.bookmark.title != null) {
					ReadingController.instance.deleteNote(nextState);
				}
			}
		}
	}

	/**
	 * Drops pending messages 6 and 3 so only the newest seek runs, then turns the fraction into a
	 * position within the right-hand page's total: 0.4 of 50000 gives 20000, sent as message 3.
	 * Nothing is sent when that page or its progress is missing.
	 */
	public final void seekToProgress(float progress) {
		this.workHandler.removeMessages(6);
		this.workHandler.removeMessages(3);
		if (this.pageView.getRightPageInfo() == null) {
			return;
		}
		if (this.pageView.getRightPageInfo().progress == null) {
			return;
		}
		int position = (int) (this.pageView.getRightPageInfo().progress.total * progress);
		Handler handler = this.workHandler;
		handler.sendMessage(handler.obtainMessage(3, Integer.valueOf(position)));
	}

	/**
	 * Updates the cache after a turn from fromIndex to toIndex: behavior 2 renders only toIndex, 1
	 * rebuilds toIndex-1, toIndex and toIndex+1 from scratch, and 0 slides the window by one page.
	 * Equal indices with behavior 0 do nothing.
	 */
	final synchronized void turnPage(int fromIndex, int toIndex, int behavior) {
		if ((fromIndex != toIndex) || (behavior != 0)) {
			if (behavior == 2) {
				loadPage(toIndex);
			} else if (behavior == 1) {
				clearPages();
				loadPage(toIndex);
				// The UI is told about the new page (what 0) as soon as it is rendered, before its
				// neighbours.
				uiHandler.sendMessage(uiHandler.obtainMessage(0, Integer.valueOf(toIndex)));
				ReaderState state = ((ReaderState) pageCache.get(toIndex));
				// After each page is rendered the engine jumps back to the target's bookmark so it
				// stands on toIndex again.
				if ((state != null) && (state.bookmark != null)) {
					nativeReader.JEBGotoBookmarkPage(state.bookmark.paragraph_index, state.bookmark.element_index, state.bookmark.char_index);
					currentPage = toIndex;
				}
				loadPage(toIndex - 1);
				if ((state != null) && (state.bookmark != null)) {
					nativeReader.JEBGotoBookmarkPage(state.bookmark.paragraph_index, state.bookmark.element_index, state.bookmark.char_index);
					currentPage = toIndex;
				}
				loadPage(toIndex + 1);
				if ((state != null) && (state.bookmark != null)) {
					nativeReader.JEBGotoBookmarkPage(state.bookmark.paragraph_index, state.bookmark.element_index, state.bookmark.char_index);
					currentPage = toIndex;
					return;
				}
			} else if (behavior == 0) {
				// Going forward from 5 to 6, the page at 4 drops out and its state is reused for
				// 7; going back from 5 to 4, page 6 is reused for 3.
				boolean toNext = (toIndex > fromIndex) ? true : false;
				int oldIndex = toNext ? fromIndex - 1 : fromIndex + 1;
				int newIndex = toNext ? toIndex + 1 : toIndex - 1;
				ReaderState state = ((ReaderState) pageCache.get(toIndex));
				if (state != null && state.bookmark != null) {
					this.nativeReader.JEBGotoBookmarkPage(state.bookmark.paragraph_index,
						state.bookmark.element_index, state.bookmark.char_index);
					this.currentPage = toIndex;
					new StringBuilder("curPageDate_Auto---------------------------->").append(
						state.bookmark.title);
					// After a backward turn, the page just left at toIndex+1 is compared with
					// where the engine's page there starts now and re-rendered if paragraph,
					// element or character index differ; the engine then returns to the target.
					if (!toNext) {
						gotoPageIndex(toIndex + 1);

						BookMark nb = new BookMark();
						nativeReader.JEBGetBookmarkInfo(nb);
						ReaderState nextState = ((ReaderState) pageCache.get(toIndex + 1));
						if ((nextState != null) && (nextState.bookmark != null)) {
							BookMark curPageBookmark = nextState.bookmark;
							if ((curPageBookmark.paragraph_index != nb.paragraph_index)
								|| (curPageBookmark.element_index != nb.element_index)
								|| (curPageBookmark.char_index != nb.char_index)) {
								loadPage(toIndex + 1);
							}
						}
						this.nativeReader.JEBGotoBookmarkPage(state.bookmark.paragraph_index,
							state.bookmark.element_index, state.bookmark.char_index);
						this.currentPage = toIndex;
					}
				}
				// The dropped page's bitmap and state are reused for newIndex, so no bitmap is
				// allocated; if that bitmap is already gone the page is only dropped and newIndex
				// stays unrendered.
				if (pageCache.containsKey(oldIndex)) {
					ReaderState recycledState = (ReaderState) pageCache.get(oldIndex);
					Bitmap bitmap = recycledState.pageBitmap;
					pageCache.remove(Integer.valueOf(oldIndex));
					if ((bitmap != null) && (!bitmap.isRecycled())) {
						gotoPageIndex(newIndex);
						nativeReader.JEBGetDisplayMem(bitmap);
						nativeReader.JEBGetReadProgressInfo(recycledState.progress);
						nativeReader.JEBGetBookmarkInfo(recycledState.bookmark);
						nativeReader.JEBGetCurrentPagePositon(recycledState.lastBookmark, recycledState.tempBookmark);
						boolean endPage = false;
						if (nativeReader.JEBIsEndPage() == 1) {
							endPage = true;
						}
						recycledState.hasPendingSave = endPage;
						if (recycledState.bookmark != null) {
							recycledState.bookmark.currentChapterId = nativeReader.JEBGetCatalogID(0, 0);
							new StringBuilder("nextPageDate_Auto---------------------------->").append(
								recycledState.bookmark.title);
						}
						if (ReaderConfig.notes.size() > 0) {
							recycledState.bookmarkList.clear();
							recycledState.bookmarkList = NoteEntry.collectNotes(
								ReaderConfig.notes,
								recycledState.lastBookmark,
								recycledState.tempBookmark,
								recycledState.progress.from, recycledState.progress.to);
						}
						if (recycledState.progress.to >= (recycledState.progress.total - 10)) {
							pageRenderer.drawLabel(
								bitmap,
								(float) recycledState.progress.to
									/ recycledState.progress.total, bookInfo.book_name);
						} else {
							pageRenderer.drawLabel(bitmap, (float) recycledState.progress.from
								/ recycledState.progress.total, bookInfo.book_name);
						}
						recycledState.hasBookmark = hasBookmarkInRange(
							recycledState.progress.from, recycledState.progress.to);
						pageCache.put(newIndex, recycledState);
					}
				}
				// The final jump leaves the engine on toIndex after newIndex was rendered.
				if (state != null && state.bookmark != null) {
					this.nativeReader.JEBGotoBookmarkPage(state.bookmark.paragraph_index,
						state.bookmark.element_index, state.bookmark.char_index);
					this.currentPage = toIndex;
				}
			}
		}
	}


	/**
	 * True when ReadingController.isRangeValid accepts the from-to range; sets each page's
	 * hasBookmark.
	 */
	private static boolean hasBookmarkInRange(int from, int to) {
		return ReadingController.instance.isRangeValid(from, to);
	}

	/**
	 * 向后或向前翻页
	 * @param index
	 */
	final void gotoPageIndex(int index) {
		new StringBuilder("nextindex_Auto---------------------------->").append(
			currentPage - index);

		// Moves the engine by the difference from currentPage, forward with 1 and back with 0, and
		// adds only the count the engine reports: from 3 to 5 asks for 2, and if only 1 is
		// possible at the book's end currentPage becomes 4. An equal index does nothing.
		if (index > currentPage) {
			this.currentPage += this.nativeReader.JEBBookGotoAnyPositionPage(1, index
				- this.currentPage);
		} else if (index < this.currentPage) {
			int count = this.nativeReader.JEBBookGotoAnyPositionPage(0, this.currentPage
				- index);
			currentPage -= count;
		}
	}

	@Override
	public final void invalidatePages() {
		// With lastOffset at 0 the next setScale call only records its scale and leaves the font
		// size as it is.
		lastOffset = 0.0F;
	}

	@Override
	public final void setScale(float scale) {
		int i = 0;
		// A change of more than 0.1 from the recorded scale steps the font by 2, up when growing
		// and down when shrinking, but only once a scale is recorded: from 0, scale 1.0 only
		// records; then 1.3 gives +2, or 0.8 gives -2. Smaller changes keep lastOffset.
		float f = scale - lastOffset;
		if (Math.abs(f) > 0.1D) {
			if ((f <= 0.0F) || (lastOffset == 0.0F)) {
				if ((f >= 0.0F) || (lastOffset == 0.0F)) {
					i = 0;
				} else {
					i = -2;
				}
			} else {
				i = 2;
			}
			lastOffset = scale;
		}
		// The size is clamped to the configured range and applySettings runs only when it differs,
		// so growing at the maximum does nothing.
		i = Math.max(ReaderConfig.minFontSize,
			Math.min(ReaderConfig.maxFontSize, i + ReaderConfig.fontSize));
		if (ReaderConfig.fontSize != i) {
			applySettings(ReaderConfig.themeVersion, i, ReaderConfig.pageTurnMode,
				ReaderConfig.lineSpacing);
		}
	}

	@Override
	public final ReaderState getPage(int page) {
		// Never returns null: a missing entry, or one whose bitmap is null or recycled, yields
		// emptyPage.
		ReaderState state = null;
		if (pageCache.containsKey(page))
			state = (ReaderState) pageCache.get(page);
		if (state == null || state.pageBitmap == null || state.pageBitmap.isRecycled())
			state = emptyPage;
		return state;
	}

	/**
	 * Marks a refresh as pending, drops pending 3, 6, 1, 2 and 7 messages and posts one message 7
	 * with obj 1, so only one re-render is queued.
	 */
	public final void cancelPendingRender() {
		refreshPending = true;
		workHandler.removeMessages(3);
		workHandler.removeMessages(6);
		workHandler.removeMessages(1);
		workHandler.removeMessages(2);
		workHandler.removeMessages(7);
		workHandler.sendMessage(workHandler.obtainMessage(7, Integer.valueOf(1)));
	}

	public final void applySettings(int themeVersion, int fontSize, int turnMode, int lineSpacing) {
		// Each flag comes from a ReaderConfig check of one argument; all are saved together with
		// turnModeChanged.
		flipLeft = ReaderConfig.isLeftFlip(themeVersion);
		flipRight = ReaderConfig.isRightFlip(fontSize);
		boolean turnModeChanged = ReaderConfig.isTurnModeChanged(turnMode);
		flipUp = ReaderConfig.isUpFlip(lineSpacing);
		ReaderConfig.saveSettings(appContext, flipLeft, flipRight, turnModeChanged, true, flipUp,
			flipLeft);
		// A turn-mode change only updates the view's background mode; a re-render is queued only
		// when one of the three flags is set, as message 7 with arg1 and arg2 set to 1 or -1 for
		// flipLeft and flipRight.
		if (turnModeChanged) {
			pageView.setBackgroundMode(ReaderConfig.pageTurnMode);
		}
		if ((flipLeft) || (flipRight) || (flipUp)) {
			workHandler.removeMessages(3);
			workHandler.removeMessages(6);
			workHandler.removeMessages(1);
			workHandler.removeMessages(2);
			workHandler.removeMessages(7);
			workHandler.sendMessage(
				workHandler.obtainMessage(7, flipLeft ? 1 : -1, flipRight ? 1 : -1,
					Integer.valueOf(1)));
			return;
		}
	}

	/**
	 * Saves fixed flags with only flipRight set and, after dropping pending messages, always
	 * queues message 7 with arg1 -1 and arg2 1.
	 */
	public final void applyDefaultSettings() {
		flipLeft = false;
		flipRight = true;
		flipUp = false;
		ReaderConfig.saveSettings(appContext, flipLeft, flipRight, false, false, flipUp,
			false);
		workHandler.removeMessages(3);
		workHandler.removeMessages(6);
		workHandler.removeMessages(1);
		workHandler.removeMessages(2);
		workHandler.removeMessages(7);
		workHandler.sendMessage(workHandler.obtainMessage(7, -1, 1, Integer.valueOf(1)));
	}

	/**
	 * Pending worker messages are removed before currentPage is taken from the view; message 7
	 * with -1 and -1 then re-renders from that index.
	 */
	public final void syncPageFromView() {
		workHandler.removeMessages(3);
		workHandler.removeMessages(6);
		workHandler.removeMessages(1);
		workHandler.removeMessages(2);
		workHandler.removeMessages(7);
		currentPage = pageView.getCurrentPage();
		workHandler.sendMessage(workHandler.obtainMessage(7, -1, -1, Integer.valueOf(1)));
	}

	public final void applyThemeVersion(int themeVersion) {
		// The requested theme version is passed first; font size, turn mode and spacing stay.
		applySettings(themeVersion, ReaderConfig.fontSize, ReaderConfig.pageTurnMode,
			ReaderConfig.lineSpacing);
	}

	public final boolean isBookOpened() {
		return bookOpened;
	}

	@Override
	public final boolean hasNext() {
		// Recomputes whether the right-hand page's range holds a bookmark and stores it; returns
		// true only when that flag changed, and false when the page or its progress is missing.
		boolean changed = false;
		ReaderState state = pageView.getRightPageInfo();
		if ((state != null) && (state.progress != null)) {
			boolean hasBookmark = hasBookmarkInRange(
				state.progress.from, state.progress.to);
			if (hasBookmark != state.hasBookmark) {
				state.hasBookmark = hasBookmark;
				changed = true;
			}
		}
		return changed;

	}

	private int ox = 1;
	private int oy = 1;
	private int omod = 3;

	/**
	 * Sets the control view's background, then either only resends the position when width or
	 * height is 0, or empties the cache, resets both page indices to 1 and asks the worker
	 * (message 2) to rebuild from the current reading position.
	 */
	public final synchronized void applyTheme(int width, int height) {
		ox = 1;
		oy = 1;
		omod = 3;
		// An image background is used only for a theme index other than 0 and -1 while the
		// background color is -1; otherwise the solid color is applied.
		if ((ReaderConfig.themeIndex != -1) && (ReaderConfig.themeIndex != 0)
			&& (ReaderConfig.backgroundColor == -1)) {
			try {
				// The bitmap is decoded only when the theme differs from the one already loaded;
				// theme 3 uses themeBgResIds[2]. Themes 1 and 2 are stretched, higher ones tiled.
				if (this.themeIndex != ReaderConfig.themeIndex) {
					this.themeIndex = ReaderConfig.themeIndex;

					// 加载背景图片
					backgroundBitmap = BitmapFactory.decodeResource(appContext.getResources(),
						BookReadActivity.themeBgResIds[this.themeIndex - 1]);
					backgroundDrawable = new BitmapDrawable(backgroundBitmap);
					if ((themeIndex != 1) && (themeIndex != 2)) {
						backgroundDrawable
							.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
					}

				}
				controlView.setBackgroundDrawable(backgroundDrawable);
			} catch (OutOfMemoryError e) {
				// If decoding runs out of memory the control view keeps the background it had.
				e.printStackTrace();
			}

		} else {
			controlView.setBackgroundColor(ReaderConfig.backgroundColor);
		}
		ReaderState state = pageView.getRightPageInfo();
		if ((state != null) && (state.progress != null)
			&& (state.bookmark != null) && (state.bookmark.title != null)) {
			ReadingController.instance.deleteNote(state);
		}
		// With no size the cached pages are kept and only the position is sent to the worker
		// again.
		if ((height == 0) || (width == 0)) {
			refreshPageInfo();
			return;
		}
		workHandler.removeMessages(3);
		workHandler.removeMessages(6);
		workHandler.removeMessages(1);
		workHandler.removeMessages(2);
		workHandler.removeMessages(7);
		// Pending messages are removed first, so none of them renders into the emptied cache.
		clearPages();
		pageView.currentPage = 1;
		currentPage = 1;
		pageRenderer.onRecycle();
		BookItem position;
		if (ReadingController.instance != null) {
			position = ReadingController.instance.getCurrentPosition();
			workHandler.sendMessage(workHandler.obtainMessage(2, position));
		}
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}

	}


	/** Rebuilds the pages around where the engine stands now, after a jump or a change of notes. */
	final void refreshPage() {
		workHandler.removeMessages(3);
		workHandler.removeMessages(6);
		workHandler.removeMessages(1);
		workHandler.removeMessages(2);
		workHandler.removeMessages(7);
		// Unlike refreshPageInfo, this message 2 carries no position.
		workHandler.sendMessage(workHandler.obtainMessage(2));
	}

	/**
	 * Drops pending messages and queues message 2 with the current reading position; nothing is
	 * queued when ReadingController.instance is null.
	 */
	final void refreshPageInfo() {
		workHandler.removeMessages(3);
		workHandler.removeMessages(6);
		workHandler.removeMessages(1);
		workHandler.removeMessages(2);
		workHandler.removeMessages(7);
		BookItem position;
		if (ReadingController.instance != null) {
			position = ReadingController.instance.getCurrentPosition();
			workHandler.sendMessage(workHandler.obtainMessage(2, position));
		}
	}

	@Override
	public final boolean hasPrevious() {
		// Without a task status this answers true; otherwise readerState.notifyAndCheck decides.
		if (readerState == null) {
			return true;
		}
		return readerState.notifyAndCheck();
	}

	@Override
	public final boolean hitTest(int page1, int page2) {
		// Renders page2 into pageCache and always returns true, reusing the bitmap of the page on
		// the far side of page1 when it can. The state it builds gets progress, bookmark and
		// chapter id, but no position range, notes or end-page flag.
		try {
			Bitmap bitmap = null;
			if (!pageCache.isEmpty()) {
				ReaderState currentState = (ReaderState) pageCache.get(page1);
				ReaderState nextState = new ReaderState();
				if (pageCache.size() > 1) {//取一幅图片
					// Moving forward takes page1-1's bitmap and sets it to null there, so that
					// entry stays cached but getPage returns emptyPage for it; moving back takes
					// page1+1's. Nothing is taken when page1 itself is not cached.
					if (page2 > page1) {
						ReaderState neighborState = (ReaderState) pageCache.get(page1 - 1);
						if ((currentState != null)
							&& (neighborState != null)
							&& (neighborState.pageBitmap != null)
							&& (!neighborState.pageBitmap.isRecycled())) {
							bitmap = neighborState.pageBitmap;
							neighborState.pageBitmap = null;
						}
					} else {
						ReaderState neighborState = (ReaderState) pageCache.get(page1 + 1);
						if ((currentState != null)
							&& (neighborState != null)
							&& (neighborState.pageBitmap != null)
							&& (!neighborState.pageBitmap.isRecycled())) {
							bitmap = neighborState.pageBitmap;
							neighborState.pageBitmap = null;
						}
					}
				} else if (pageCache.size() == 1) {
					Iterator it = pageCache.keySet().iterator();
					ReaderState state = null;
					while (it.hasNext()) {
						Integer key = (Integer) it.next();
						state = (ReaderState) pageCache.get(key);
						pageCache.clear();
						if ((state == null) || (state.pageBitmap == null) || (state.pageBitmap.isRecycled())) {
							continue;
						}
						bitmap = state.pageBitmap;
						break;
					}
				}
				if (bitmap == null) {
					bitmap = Bitmap
						.createBitmap(ReaderConfig.screenWidth, ReaderConfig.screenHeight,
							Bitmap.Config.RGB_565);
				}
				// The engine stays at page2 afterwards and currentPage follows it.
				gotoPageIndex(page2);
				nativeReader.JEBGetDisplayMem(bitmap);
				nativeReader.JEBGetReadProgressInfo(nextState.progress);
				nativeReader.JEBGetBookmarkInfo(nextState.bookmark);

				if (nextState.bookmark != null) {
					nextState.bookmark.currentChapterId = nativeReader.JEBGetCatalogID(0, 0);
				}
				if ((nextState.bookmark != null) && (nextState.bookmark.title != null)
					&& (nextState.bookmark.title.length() > 1)) {
					nextState.bookmark.title = nextState.bookmark.title.substring(0, nextState.bookmark.title.length() - 1);
				}
				if (nextState.progress.to >= (nextState.progress.total - 10)) {
					pageRenderer.drawLabel(
						bitmap,
						(float) nextState.progress.to / nextState.progress.total, bookInfo.book_name);
				} else {
					pageRenderer.drawLabel(bitmap, (float) nextState.progress.from
						/ nextState.progress.total, bookInfo.book_name);
				}
				nextState.pageBitmap = bitmap;
				nextState.hasBookmark = hasBookmarkInRange(
					nextState.progress.from,
					nextState.progress.to);
				pageCache.put(page2, nextState);
			}
		} catch (OutOfMemoryError error) {
			// Running out of memory leaves page2 uncached and the method still returns true.
			ToastUtil.show("手机内存不足，请重新尝试！");
			error.printStackTrace();
		}
		return true;

	}

}
