package com.weltetia.lib.view.draglistview;

/**
 * Told when the user drags a row of a DragListView out sideways to remove it.
 */
public interface RemoveListener {

	/** position counts the adapter's rows, headers not included. */
	void onHistoryRemove(int position);
}
