/*
 * Stand-in for the side-panel library com.bob.android.lib.slide (outside code that no registry
 * serves): the interface a page view implements so that the Workspace slider can ask it whether it
 * holds the current gesture and hand it the lift when the slider takes the gesture over.
 */
package com.bob.android.lib.slide;

import android.view.MotionEvent;

/**
 * A page inside a {@link Workspace} that may hold the touch gesture itself.
 */
public interface c {

	/** True while the page holds the gesture (dragging, locked...): the slider leaves it alone. */
	boolean a();

	/** The lift of a gesture the slider has taken over from the page. */
	void a(MotionEvent event);
}
