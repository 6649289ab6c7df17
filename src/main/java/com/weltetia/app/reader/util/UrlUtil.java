/*
 * Extracts the authority part of a url string.
 */
package com.weltetia.app.reader.util;

/**
 * Pieces of a url.
 */
public final class UrlUtil {
	/** "host[:port]" of an http(s) url, or null when there is none. */
	public static String getHost(String url) {
		if (url == null)
			return null;
		int start = url.indexOf("://");
		start = start < 0 ? 0 : start + 3;
		int end = start;
		while (end < url.length() && "/?#".indexOf(url.charAt(end)) < 0)
			end++;
		return end > start ? url.substring(start, end) : null;
	}
}
