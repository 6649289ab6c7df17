package com.weltetia.app.reader.util;

/**
 * Told once, when its activity is destroyed, to let go of what it holds.
 */
public interface ReleaseListener {
	void release();
}
