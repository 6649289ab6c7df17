/*
 * Keeps a HorizontalListView in step with its adapter. A change resyncs and lays out the children
 * again, while invalidation lays them out again and resets the list position.
 */
package com.weltetia.app.reader.util.ui.view;

import android.database.DataSetObserver;

final class ListDataObserver extends DataSetObserver {
	
	ListDataObserver(HorizontalListView horizontalListView) {
		list = horizontalListView;
	}

	final HorizontalListView list;
	
	@Override
	public final void onChanged() {
		list.markNeedSync();
		list.markNeedLayout();
		list.refreshChildren();
		list.invalidate();
		list.requestLayout();
	}

	@Override
	public final void onInvalidated() {
		list.markNeedLayout();
		list.refreshChildren();
		list.resetPosition();
		list.invalidate();
		list.requestLayout();
	}
}
