/*
 * Animates a DropDownView with a Scroller, posting itself each frame and passing the view the
 * change since the last frame.
 */
package com.weltetia.app.reader.util.ui.view;

import android.content.Context;
import android.widget.Scroller;

final class DropDownScroller implements Runnable {
	
	public DropDownScroller(DropDownView view) {
		this.view = view;
		Context context = view.getContext();
		scroller = new Scroller(context);
	}

	final DropDownView view;
	
	private int lastScrollX;
	
	private Scroller scroller;
    
    @Override
    public final void run() {
		// This is read before scrolling, and the view's dragEnabled is set to it once the scroller
		// finishes.
		boolean dragEnabled = Math.abs(view.currentOffset) != view.maxOffset;
    	boolean more = scroller.computeScrollOffset();
        int currentX = scroller.getCurrX();
        int delta = lastScrollX - currentX;
		view.scroll(delta, dragEnabled);
		view.updateState();
		if (more) {
        	lastScrollX = currentX;
            view.post(this);
        } else {
			view.dragEnabled = dragEnabled;
            view.removeCallbacks(this);
        }
    }

	public final void startScroll(int deltaX, int duration) {
		// Zero becomes -1 so the scroller always has a nonzero distance to run.
		int dx = deltaX == 0 ? deltaX - 1 : deltaX;
        view.removeCallbacks(this);//interface call again, must remove before
        lastScrollX = 0;
        // The scroller runs from 0 to -dx, so the per-frame deltas of lastScrollX minus currX add
        // up to dx.
        scroller.startScroll(0, 0, -dx, 0, duration);
        view.dragEnabled = true;
        view.post(this);
    }
}
