/*
 * Paints a DotProgressBar with the true flag on every dot up to and including currentDot and false
 * on the rest, shifted by offset plus left padding.
 */
package com.weltetia.app.reader.util.ui.view;

import android.graphics.Canvas;

final class DotDrawerTrailing implements DotDrawer {
	
	final DotProgressBar bar;

	DotDrawerTrailing(DotProgressBar dotProgressBar) {
		bar = dotProgressBar;
	}

	@Override
	public final void draw(Canvas canvas) {
		float progressDeltaX = bar.offset + bar.getPaddingLeft();
		DotProgressBar.drawDots(bar, canvas, true, progressDeltaX, 0, bar.currentDot + 1);
		DotProgressBar.drawDots(bar, canvas, false, progressDeltaX, bar.currentDot + 1, bar.dotCount);
	}

}
