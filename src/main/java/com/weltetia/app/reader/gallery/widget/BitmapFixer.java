package com.weltetia.app.reader.gallery.widget;

import android.graphics.Bitmap;

/**
 * Makes a decoded picture fit for drawing and scaling: a bitmap whose pixel format the decoder
 * left unknown (getConfig() null, e.g. indexed images) is copied to ARGB_8888.
 */
public final class BitmapFixer {

	private BitmapFixer() {
	}

	/** The bitmap itself when it is fine, else a fixed copy; null stays null. */
	public static Bitmap fixBitmap(Bitmap bitmap) {
		if (bitmap == null || bitmap.getConfig() != null) {
			return bitmap;
		}
		Bitmap copy = bitmap.copy(Bitmap.Config.ARGB_8888, false);
		if (copy == null) {
			return bitmap;
		}
		bitmap.recycle();
		return copy;
	}
}
