/*
 * Pairs a display name with a URL; both fields start null.
 */
package com.weltetia.app.reader.model;

public final class ItemRef {
	public String name;
	public String url;
}
