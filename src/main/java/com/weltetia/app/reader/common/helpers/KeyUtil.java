package com.weltetia.app.reader.common.helpers;

import com.weltetia.app.reader.util.Md5Util;

/**
 * Turns a text (a picture's address) into a key fit for a file name: its MD5.
 */
public final class KeyUtil {
	public static String toKey(String text) {
		return Md5Util.encrypt(text == null ? "" : text);
	}
}
