/*
 * A RectF link area that also carries a page number; the constructor passes the four edges to
 * RectF and stores the page as given.
 */
package com.weltetia.app.reader.plugin.pdf.outline;

import android.graphics.RectF;

/*************************************************************************************
 * 
 * Extracted paged link
 * 
 *************************************************************************************/
public class LinkInfo extends RectF {
	public LinkInfo(float l, float t, float r, float b, int page) {
		super(l, t, r, b);
		pageNumber = page;
	}

	public int pageNumber;
}
