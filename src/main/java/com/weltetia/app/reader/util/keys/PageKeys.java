/*
 * Static tests on key codes and key events that map hardware page keys to page turns.
 */
package com.weltetia.app.reader.util.keys;

import android.view.KeyEvent;

/**
 * The hardware keys that turn pages in the readers besides the volume keys: page up turns back,
 * page down forward, and page down with shift held turns back as well.
 */
public final class PageKeys {
	private PageKeys() {
	}

	public static boolean isPageKey(int keyCode) {
		return keyCode == KeyEvent.KEYCODE_PAGE_UP || keyCode == KeyEvent.KEYCODE_PAGE_DOWN;
	}

	public static boolean isPreviousPageKey(int keyCode) {
		return keyCode == KeyEvent.KEYCODE_PAGE_UP;
	}

	public static boolean isPreviousPageEvent(int keyCode, KeyEvent event) {
		// A null event is never a back turn, so callers without the event get false; page down
		// without shift stays a forward turn.
		return keyCode == KeyEvent.KEYCODE_PAGE_DOWN && event != null && event.isShiftPressed();
	}
}
