/*
 * One page of a FlingGallery, holding a LinearLayout content view that the constructor adds to the
 * given parent frame.
 */
package com.weltetia.app.reader.util.ui.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

final class GalleryPage {
	
	public GalleryPage(FlingGallery g, int i, FrameLayout frameLayout) {
		gallery = g;
		frame = null;
		content = null;
		view = null;
		index = i;
		parentFrame = frameLayout;
		
		frame = new FrameLayout(gallery.context);
		frame.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT));
		
		content = new LinearLayout(gallery.context);
		content.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT));
		
		parentFrame.addView(content);
	}

	final FlingGallery gallery;
	
	FrameLayout frame;
	
	LinearLayout content;
	
	View view;
	
	/**
	 * Identifies this page and is passed to getScrollForPage along with the screen.
	 */
	private int index;
	
	// The containing FrameLayout
	private FrameLayout parentFrame;
	
	// Scrolls the content to a position taking the page scroll position and screen into account
	public final void scrollToPage(int position, int screen) {
		// Adds the page's own offset for the given screen, so all pages move with one shared
		// position and keep their spacing.
		position += gallery.getScrollForPage(index, screen);
		content.scrollTo(position, 0);
	}
	
}
