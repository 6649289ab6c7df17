/*
 * Turns touch gestures into paging of a three-page FlingGallery. A down stops the running
 * animation, and a horizontal fling calls showPrevious or showNext. A drag scrolls all three pages
 * together to one clamped position, measured from the selected page's scroll. Taps and long
 * presses cancel the pending long press, and a long press also updates the view.
 */
package com.weltetia.app.reader.util.ui.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class FlingGestureListener implements GestureDetector.OnGestureListener {
	
	FlingGestureListener(FlingGallery flingGallery) {
		gallery = flingGallery;
	}

	final FlingGallery gallery;
	
	@Override
	public final boolean onDown(MotionEvent e) {
		gallery.stopAnimation();
		gallery.cancelPendingLongPress();
		return true;
	}
	
	@Override
	public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

		// Check for ridiculous angles
		float a = Math.abs(e1.getY()-e2.getY());
		
		// Vertical travel over 250 pixels is not treated as a page fling.
		if (a > 250) return false;

		// More than 120 px to the right with horizontal speed over 400 shows the previous page, as
		// the drag does. The same to the left shows the next page.
		if (e2.getX() - e1.getX() > 120 && Math.abs(velocityX) > 400) {
			gallery.showPrevious();
		}
		
		if (e1.getX() - e2.getX() > 120 && Math.abs(velocityX) > 400) {
			gallery.showNext();
		}
		return false;
	}

	@Override
	public final void onLongPress(MotionEvent e) {
		gallery.cancelPendingLongPress();
		gallery.updateView();
	}
	
	@Override
	public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		
		// Stops parent views from taking over the touch stream during the drag.
		gallery.getParent().requestDisallowInterceptTouchEvent(true);
		
       	if (e2.getAction() == MotionEvent.ACTION_MOVE) {
       		
			// While changed is false, each move restarts the drag clock and rebases the position
			// on the selected page's current scroll.
			if (!gallery.changed) {
				gallery.stopAnimation();
				gallery.prepareScroll();
				gallery.cancelPendingLongPress();
				
        		gallery.startTime = System.currentTimeMillis();
    			gallery.scrollProgress = gallery.children[gallery.selectedIndex].content.getScrollX();
			}
			
			float timeProgressed = System.currentTimeMillis() - gallery.startTime;
			float swipeCompletionTime = (gallery.swipeDuration / 1000.0f);//s
			float swipePerSecond = gallery.childWidth / swipeCompletionTime;
			// The drag may move at most one child width per swipe duration. With childWidth 480
			// and swipeDuration 500, it is limited to 240 pixels 250 ms into the drag.
			float maxAcceleration = swipePerSecond * (timeProgressed / 1000.0f);
				
			float velocity = e1.getX() - e2.getX();
			if (velocity < (maxAcceleration * -1)) {velocity = maxAcceleration * -1;}
			if (velocity > maxAcceleration) {velocity = maxAcceleration;}
				
			int scrollProgress = Math.round(gallery.scrollProgress + velocity);				
			// The position stays within one child width on either side.
			if (scrollProgress >= gallery.childWidth) { scrollProgress = gallery.childWidth; }
			if (scrollProgress <= gallery.childWidth * -1) { scrollProgress = gallery.childWidth * -1; }
			
			// Scroll all screens to position
			gallery.children[0].scrollToPage(scrollProgress, gallery.selectedIndex);
			gallery.children[1].scrollToPage(scrollProgress, gallery.selectedIndex);
			gallery.children[2].scrollToPage(scrollProgress, gallery.selectedIndex);
		}
		return false;
	}
	
	@Override
	public final boolean onSingleTapUp(MotionEvent e) {
		gallery.cancelPendingLongPress();		
		return false;
	}
	
	@Override
	public final void onShowPress(MotionEvent e) {
	}
	
}
