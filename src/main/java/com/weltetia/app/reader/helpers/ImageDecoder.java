/*
 * Compresses bitmaps to files, rescales them and draws any drawable into a new ARGB_8888 bitmap.
 * All helpers are static and keep no state. Null input gives false, null or the input back rather
 * than an exception.
 */
package com.weltetia.app.reader.helpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * Bitmap helpers: save to a file, scale, draw a drawable into a bitmap.
 */
public final class ImageDecoder {

	/** Saves the bitmap as PNG; false when it can't be written. */
	public static boolean saveBitmap(Bitmap bitmap, String path) {
		return saveBitmap(bitmap, path, Bitmap.CompressFormat.PNG);
	}

	/**
	 * Returns false when the bitmap or path is null, when the file can't be opened, or when
	 * compress reports failure. Quality 100 is ignored by PNG but used by lossy formats.
	 */
	public static boolean saveBitmap(Bitmap bitmap, String path, Bitmap.CompressFormat format) {
		if (bitmap == null || path == null)
			return false;
		File file = new File(path);
		File parent = file.getParentFile();
		// The result of mkdirs is not checked. If the folder can't be made, the FileOutputStream
		// constructor throws and the method returns false.
		if (parent != null && !parent.exists())
			parent.mkdirs();
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			return bitmap.compress(format, 100, out);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			// The stream is closed even after a failed compress. A close error is swallowed
			// because the result is already decided.
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/** The bitmap scaled to width x height (the same bitmap when it already has that size). */
	public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
		// Non-positive target sizes return the input unchanged instead of letting
		// createScaledBitmap throw.
		if (bitmap == null || width <= 0 || height <= 0)
			return bitmap;
		if (bitmap.getWidth() == width && bitmap.getHeight() == height)
			return bitmap;
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	public static Bitmap drawableToBitmap(Drawable drawable) {
		if (drawable == null)
			return null;
		// A BitmapDrawable hands back its own bitmap, not a new one, so the caller shares it with
		// the drawable.
		if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null)
			return ((BitmapDrawable) drawable).getBitmap();
		// A drawable with no intrinsic size (reported as -1) gets a 1x1 bitmap, because
		// createBitmap rejects zero sizes.
		int width = Math.max(1, drawable.getIntrinsicWidth());
		int height = Math.max(1, drawable.getIntrinsicHeight());
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, width, height);
		drawable.draw(canvas);
		return bitmap;
	}
}
