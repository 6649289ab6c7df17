/*
 * Stand-in for the side-panel library com.bob.android.lib.slide (outside code that no registry
 * serves): the slider's listener (callers also named it SlideListener, b, OnScreenSwitchListener).
 */
package com.bob.android.lib.slide;

/**
 * Told by a {@link Workspace} each time it settles on another screen (0 outline panel, 1 page).
 */
public interface OnSlideListener {

	void onSlide(Workspace workspace, int screen);
}
