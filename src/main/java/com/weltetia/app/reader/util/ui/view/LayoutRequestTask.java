/*
 * Runnable that requests a new layout of a HorizontalListView when it runs.
 */
package com.weltetia.app.reader.util.ui.view;

final class LayoutRequestTask implements Runnable {
	
	LayoutRequestTask(HorizontalListView horizontalListView) {
		list = horizontalListView;
	}

	final HorizontalListView list;
	
	@Override
	public final void run() {
        list.requestLayout();
    }
}
