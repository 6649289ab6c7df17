package com.weltetia.app.reader.gallery.widget;

/**
 * Cover size a CoverFlow uses when its layout gives no itemWidth / itemHeight (pixels, 3:4).
 */
final class CoverFlowDefaults {

	static final float itemWidth = 120f;
	static final float itemHeight = 160f;

	private CoverFlowDefaults() {
	}
}
