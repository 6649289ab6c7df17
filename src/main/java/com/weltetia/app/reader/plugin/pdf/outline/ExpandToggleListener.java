/*
 * Toggles a node of the outline tree when its arrow is tapped. The tag holds the visible row, and
 * getItemId maps it to the tree index. The state then flips between expanded and collapsed, and
 * the visible rows are rebuilt. The redraw is posted so it runs after the click.
 */
package com.weltetia.app.reader.plugin.pdf.outline;

import android.view.View;

final class ExpandToggleListener implements View.OnClickListener {

	final OutlineAdapter owner;

	ExpandToggleListener(OutlineAdapter owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		System.out.println("btn.OnClickListener()");

		int position = (Integer) v.getTag();
		int index = (int) owner.getItemId(position);

		owner.states[index] = owner.states[index] == ExpandState.EXPANDED ? ExpandState.COLLAPSED : ExpandState.EXPANDED;
		owner.rebuildVisibleItems();

		// Notify the adapter after this click has been handled.
		v.post(new DataChangeRunnable(this));
	}
}
