/*
 * Holds the store's download answer for one book and converts it between three forms. parse reads
 * it from an XML element, toJson flattens it to a string for a table column, and fromJson rebuilds
 * it from that string. In both reading paths a missing or non-numeric number becomes 0, so a
 * missing id reads the same as a zero one.
 */
package com.weltetia.app.reader.model;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.Serializable;

/**
 * The store's answer to a download request (an XML document): where the book file is and which
 * order it belongs to.
 */
public class BookDownloadResult implements Serializable {
	public long bookId;
	public long orderId;
	public String url;
	public long size;
	public String format;

	/**
	 * Returns the trimmed text of the first element with this tag anywhere below root, or null
	 * when there is none; nested matches count because getElementsByTagName searches all
	 * descendants.
	 */
	private static String text(Element root, String tag) {
		NodeList list = root.getElementsByTagName(tag);
		if (list.getLength() == 0)
			return null;
		Node node = list.item(0);
		return node.getTextContent() == null ? null : node.getTextContent().trim();
	}

	/**
	 * Null or non-numeric text gives 0 instead of throwing, so "12a" gives 0 and "12" gives 12.
	 */
	private static long number(String text) {
		try {
			return text == null ? 0L : Long.parseLong(text);
		} catch (NumberFormatException e) {
			return 0L;
		}
	}

	/** The result in the document, or null when it has no book file address (an error answer). */
	public static BookDownloadResult parse(Element root) {
		if (root == null)
			return null;
		String url = text(root, "url");
		if (url == null || url.length() == 0)
			return null;
		BookDownloadResult result = new BookDownloadResult();
		result.url = url;
		result.bookId = number(text(root, "bookId"));
		result.orderId = number(text(root, "orderId"));
		result.size = number(text(root, "size"));
		result.format = text(root, "format");
		return result;
	}

	public final String toJson() {
		JSONObject json = new JSONObject();
		try {
			json.put("bookId", bookId);
			json.put("orderId", orderId);
			json.put("url", url);
			json.put("size", size);
			json.put("format", format);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	public static BookDownloadResult fromJson(String text) {
		try {
			JSONObject json = new JSONObject(text);
			BookDownloadResult result = new BookDownloadResult();
			result.bookId = json.optLong("bookId");
			result.orderId = json.optLong("orderId");
			result.url = json.optString("url");
			result.size = json.optLong("size");
			// The null fallback keeps a missing format null, as parse leaves it; url uses the
			// plain optString, which gives an empty string instead.
			result.format = json.optString("format", null);
			return result;
		} catch (JSONException e) {
			return null;
		}
	}
}
