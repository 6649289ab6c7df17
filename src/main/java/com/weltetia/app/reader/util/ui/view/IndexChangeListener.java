/*
 * Callback told the new index when a selection index changes.
 */
package com.weltetia.app.reader.util.ui.view;

public interface IndexChangeListener {
	
	public void onIndexChanged(int index);
	
}
