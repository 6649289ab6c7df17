/*
 * Paints a DotProgressBar so that only the dot at currentDot gets the true flag. The dots are
 * split into before, current and after index ranges, all shifted by offset plus left padding.
 */
package com.weltetia.app.reader.util.ui.view;

import android.graphics.Canvas;

final class DotDrawerCurrent implements DotDrawer {
	
	final DotProgressBar bar;

	DotDrawerCurrent(DotProgressBar dotProgressBar) {
		bar = dotProgressBar;
	}

	@Override
	public final void draw(Canvas canvas) {
		float progressDeltaX = bar.offset + bar.getPaddingLeft();
        DotProgressBar.drawDots(bar, canvas, false, progressDeltaX, 0, bar.currentDot);
        DotProgressBar.drawDots(bar, canvas, true, progressDeltaX, bar.currentDot, bar.currentDot + 1);
        DotProgressBar.drawDots(bar, canvas, false, progressDeltaX, bar.currentDot + 1, bar.dotCount);
	}

}
