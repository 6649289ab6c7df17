/*
 * Holds one outline entry. Level, title and page are fixed when it is built. outLineId and
 * hasContent are plain fields that code building e-book entries sets afterwards, and hasContent
 * starts true.
 */
package com.weltetia.app.reader.plugin.pdf.outline;

/**
 * One table-of-contents entry: depth, title and target page. The PDF engine builds these through
 * the (level, title, page) constructor, so the name and constructor stay as they are.
 */
public class OutlineItem {
	public final int level;
	public final String title;
	public final int page;
	/** Catalog id of an e-book chapter; unused for PDF entries. */
	public int outLineId;
	/** False for a chapter that is locked (not yet bought); PDF entries always have content. */
	public boolean hasContent = true;

	public OutlineItem(int level, String title, int page) {
		this.level = level;
		this.title = title;
		this.page = page;
	}
}
