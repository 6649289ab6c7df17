/*
 * Reads the night-mode bits of the system resources' configuration, not those of any activity.
 */
package com.weltetia.app.reader.util.theme;

import android.content.res.Configuration;
import android.content.res.Resources;

/**
 * Tells whether the device shows a dark (night) UI theme; the local shelf picks its row text
 * colours from it.
 */
public final class ThemeUtil {

	private ThemeUtil() {
	}

	public static boolean isDarkTheme() {
		// Masking uiMode keeps only the night bits; UI_MODE_NIGHT_NO and UI_MODE_NIGHT_UNDEFINED
		// both give false.
		int nightMode = Resources.getSystem().getConfiguration().uiMode
				& Configuration.UI_MODE_NIGHT_MASK;
		return nightMode == Configuration.UI_MODE_NIGHT_YES;
	}
}
