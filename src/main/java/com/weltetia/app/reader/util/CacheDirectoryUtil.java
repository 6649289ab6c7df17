/*
 * Maps a request type to one of three cache folders under the app cache dir, creating the folder
 * on demand. It also finds a request's cached file by name prefix and writes new cache files.
 * findCacheFile chains kindOf and getDirectory, so an unknown request type (kind 0) finds nothing.
 */
package com.weltetia.app.reader.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import com.weltetia.app.reader.MyApplication;

/**
 * The answer cache folders under the app's cache dir: 1 images, 2 JSON, 3 XML.
 */
public final class CacheDirectoryUtil {
	/**
	 * Index 0 is null so kinds 1 to 3 index the names directly; e.g. kind 2 gives the folder
	 * "http_json".
	 */
	private static final String[] NAMES = { null, "image", "json", "xml" };

	/** The folder, made when missing, or null when it can't be. */
	public static CacheDir getDirectory(int kind) {
		if (kind < 1 || kind >= NAMES.length || MyApplication.getAppContext() == null)
			return null;
		File dir = new File(MyApplication.getAppContext().getCacheDir(), "http_" + NAMES[kind]);
		// An existing folder is reused and mkdirs is tried only when the folder is missing. A
		// plain file with that name makes both checks fail, so null is returned.
		if (!dir.isDirectory() && !dir.mkdirs())
			return null;
		return new CacheDir(dir);
	}

	/** The folder kind of a request type: images 1, JSON 2, XML 3, other 0. */
	static int kindOf(int requestType) {
		switch (requestType) {
		case 2:
			return 1;
		case 4:
			return 2;
		case 3:
			return 3;
		default:
			return 0;
		}
	}

	/** The cache file of the request, or null. */
	static File findCacheFile(RequestTask request) {
		CacheDir directory = getDirectory(kindOf(request.getType()));
		if (directory == null)
			return null;
		File[] files = directory.dir.listFiles();
		if (files == null)
			return null;
		String prefix = request.getCacheFilePrefix();
		for (File file : files) {
			// The first listed file whose name starts with the prefix is returned. listFiles gives
			// no set order, so the prefix alone must single out the file.
			if (file.getName().startsWith(prefix))
				return file;
		}
		return null;
	}

	public static boolean save(CacheDir directory, String fileName, byte[] data) {
		if (directory == null || data == null)
			return false;
		File file = new File(directory.dir, fileName);
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			out.write(data);
			return true;
		} catch (IOException e) {
			// A failed write deletes the partial file, so a later findCacheFile does not pick up a
			// cut-off entry.
			file.delete();
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}

	public static boolean save(CacheDir directory, String fileName, String text) {
		if (text == null)
			return false;
		try {
			return save(directory, fileName, text.getBytes("UTF-8"));
		} catch (IOException e) {
			return false;
		}
	}
}
