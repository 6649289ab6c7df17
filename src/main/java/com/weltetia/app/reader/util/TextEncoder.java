/*
 * Percent-encodes text as UTF-8 for use in a query, turning spaces into "+"; if the charset lookup
 * fails, the text comes back unchanged.
 */
package com.weltetia.app.reader.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * URL-encodes a text (UTF-8) before it is encrypted or sent.
 */
public final class TextEncoder {
	public static String encode(String text) {
		try {
			return URLEncoder.encode(text, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return text;
		}
	}
}
