/*
 * Decides from the device's key character map whether all page keys should turn forward.
 */
package com.weltetia.app.reader.util.keys;

import android.view.KeyCharacterMap;
import android.view.KeyEvent;

/**
 * How the readers treat a device's page keys: forward-only when the device has a page-down key but
 * no page-up key, so that every page key turns forward.
 */
public final class KeySettings {
	private KeySettings() {
	}

	public static boolean isForwardOnly() {
		// True only when page down is present and page up is absent; a device with both keys, or
		// with neither, gets false.
		return KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_PAGE_DOWN)
				&& !KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_PAGE_UP);
	}
}
