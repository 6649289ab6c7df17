package com.weltetia.app.reader.util.ui.view;

import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Scrolls the three gallery pages from their current offset to the page of currentScreen over
 * swipeDuration.
 */
final class FlingGalleryAnimation extends Animation {
	
	FlingGalleryAnimation(FlingGallery flingGallery) {
		gallery = flingGallery;
	}

	final FlingGallery gallery;

	private boolean running = false;
	
	// Index of the current screen
	private int currentScreen = 0;

	// Starting and target scroll position
	private int startScrollX = 0;
	private int targetScrollX = 0;
	
	// Distance to scroll
	private int deltaX = 0;
	
	/**
	 * Move to a new current screen index
	 * 
	 * @param newIndex Index of screen to move to
	 */
	public final void moveToScreen(int newIndex) {
		// Get new current screen
		if (currentScreen != newIndex) {
			
			// If animation is running and not moving to keep moving in that direction then set scroll to final position
			// Else we would be animation from the current position to the next screen
			if (running) {
				// resetScroll ends up true when deltaX is negative and newIndex is the previous
				// screen, or when deltaX is not negative and newIndex is not the previous screen.
				boolean resetScroll = (deltaX < 0)?true:false;
				if (newIndex!=gallery.prevIndex(currentScreen)) {
					resetScroll = resetScroll?false:true;
				}
				
				if (resetScroll) {
					// Scroll all screens to end of animation.
					gallery.children[0].scrollToPage(targetScrollX, currentScreen);
					gallery.children[1].scrollToPage(targetScrollX, currentScreen);
					gallery.children[2].scrollToPage(targetScrollX, currentScreen);
	
				}
			}
			currentScreen = newIndex;
		}

		// Calculate starting scroll position and the distance to scroll
		startScrollX = gallery.children[currentScreen].content.getScrollX();
		targetScrollX = gallery.getScrollForPage(currentScreen, currentScreen);
		deltaX = targetScrollX - startScrollX;
		
		// Set duration of animation.
		setDuration(gallery.swipeDuration);
		setInterpolator(gallery.interpolator);
        
		// Run animation
		running = true;
	}
	
	
	@Override
	protected final void applyTransformation(float interpolatedTime, Transformation t) {	
		// Calculate percentage of animation complete
		float percent = interpolatedTime > 1.0f ? 1.0f : interpolatedTime;
		
		// Calculate scroll position
		int scrollX = startScrollX + ((int)(deltaX * percent));
		
		// Position all the screens
		for (int i=0;i<3;i++) {
			// The page beyond the direction of travel is skipped: the next page when deltaX is
			// positive, the previous when negative. With deltaX 0 no page moves.
			if (deltaX > 0 && i==gallery.nextIndex(currentScreen)
					|| deltaX < 0 && i==gallery.prevIndex(currentScreen)
					|| deltaX == 0) {
				continue;
			}
			
			gallery.children[i].scrollToPage(scrollX, currentScreen);
		}
	}

	@Override
	public final boolean getTransformation(long currentTime, Transformation outTransformation) {
		if (!super.getTransformation(currentTime, outTransformation)) {
			
			// On finish all three pages, including the one skipped each frame, snap to
			// targetScrollX.
			gallery.children[0].scrollToPage(targetScrollX, currentScreen);
			gallery.children[1].scrollToPage(targetScrollX, currentScreen);
			gallery.children[2].scrollToPage(targetScrollX, currentScreen);

			running = false;
			return false;
		} else {
			// While running, returns false if the user is scrolling or changed is set, so no
			// further frames are requested.
			return !gallery.scrolling && !gallery.changed;
		}
	}
}
