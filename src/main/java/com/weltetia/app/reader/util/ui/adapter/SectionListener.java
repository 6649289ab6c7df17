/*
 * Receives HomeBookSection's load results, each tagged with the section's mode.
 */
package com.weltetia.app.reader.util.ui.adapter;

public interface SectionListener {
	
	void onContentLoaded(int mode);
	
	void onLimitTimeLoaded(int mode, long limit);
	
	void onNoticeShown(int mode, boolean visble);
}
