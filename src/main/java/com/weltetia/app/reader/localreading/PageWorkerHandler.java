/*
 * Runs the page engine's work on a background looper, one numbered message at a time. Each handled
 * message moves the engine's cursor, sets currentPage to the middle slot 1 and calls restorePages
 * to rebuild the pages around it. Every case except opening checks bookOpened first, so turns and
 * seeks that arrive before the book is open, or after it failed to open, are dropped. A failure to
 * open is reported back through the loader's uiHandler.
 */
package com.weltetia.app.reader.localreading;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.elnonex.jebkit.BookMark;

/**
 * The loader's worker on the "PageWorker" thread: opens the book and restores the pages around the
 * saved position (2), turns (1), seeks (3) and lays the book out again after a settings change (7).
 * All engine calls of the reader that move its page cursor run here, one message at a time.
 */
final class PageWorkerHandler extends Handler {
	private final PageLoader loader;

	PageWorkerHandler(PageLoader loader, Looper looper) {
		super(looper);
		this.loader = loader;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// arg1 is the page left, arg2 the page turned to.
			if (loader.bookOpened)
				loader.turnPage(msg.arg1, msg.arg2, 0);
			break;
		case 2: {
			// Opens the book once, then rebuilds pages 0..2 at the given position (a BookItem from
			// the reading record), or where the engine stands when there is none.
			loader.uiHandler.sendMessage(loader.uiHandler.obtainMessage(1, Integer.valueOf(0)));
			if (!open())
				break;
			if (msg.obj instanceof BookItem) {
				BookItem position = (BookItem) msg.obj;
				loader.nativeReader.JEBGotoBookmarkPage(position.getParagraphIndex(), position.getElementIndex(),
						position.getCharOffset());
			}
			// Slot 1 is the middle of the pages 0..2 that restorePages rebuilds.
			loader.currentPage = 1;
			loader.restorePages();
			break;
		}
		case 3:
		case 6:
			// obj is the target position counted in the engine's progress units.
			if (!loader.bookOpened)
				break;
			loader.nativeReader.JEBGotoAnyPosition(((Integer) msg.obj).intValue());
			loader.currentPage = 1;
			loader.restorePages();
			break;
		case 7: {
			// Layout settings changed: the book is opened again with them at the page shown now.
			if (!loader.bookOpened)
				break;
			BookMark mark = null;
			// The position is copied out of the shown page before JEBCloseBook and clearPages run,
			// so the reopened book seeks to the page the reader was on.
			ReaderState shown = loader.pageView.getRightPageInfo();
			if (shown != null && shown.bookmark != null) {
				mark = new BookMark();
				mark.paragraph_index = shown.bookmark.paragraph_index;
				mark.element_index = shown.bookmark.element_index;
				mark.char_index = shown.bookmark.char_index;
			}
			loader.nativeReader.JEBCloseBook();
			loader.bookOpened = false;
			loader.clearPages();
			// Goes through open(), so a failed reopen also tells the UI to close.
			if (!open())
				break;
			if (mark != null)
				loader.nativeReader.JEBGotoBookmarkPage(mark.paragraph_index, mark.element_index, mark.char_index);
			loader.currentPage = 1;
			// refreshPending is cleared only here, once the layout has been redone.
			loader.refreshPending = false;
			loader.restorePages();
			break;
		}
		default:
			break;
		}
	}

	/** Opens the book if needed; on failure the reader is told to close (ui message 13). */
	private boolean open() {
		loader.openBook();
		if (!loader.bookOpened) {
			loader.uiHandler.sendEmptyMessage(13);
			return false;
		}
		return true;
	}
}
