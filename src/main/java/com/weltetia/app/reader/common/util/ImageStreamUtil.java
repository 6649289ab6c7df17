/*
 * Decodes an image stream into a Bitmap through BitmapFactory; the stream is left open for the
 * caller to close.
 */
package com.weltetia.app.reader.common.util;

import java.io.InputStream;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes a downloaded image.
 */
public final class ImageStreamUtil {
	/** The picture in the stream, or null when it holds none. */
	public static Bitmap decode(InputStream in) {
		return BitmapFactory.decodeStream(in);
	}
}
