package com.weltetia.app.reader.util.ui.view;

/**
 * Scroll phases of the list; a drag sets TOUCH_SCROLL.
 */
public enum ScrollState {
	SCROLL_STATE_IDLE,
	SCROLL_STATE_TOUCH_SCROLL,
	SCROLL_STATE_FLING
}
