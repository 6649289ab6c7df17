/*
 * Callback interface with one method, receiving the selected tab's index.
 */
package com.weltetia.app.reader.localreading;

/**
 * Told which tab of a TabGroupView was selected, by the tab's index.
 */
public interface TabSelectListener {
	void onTabSelected(int index);
}
