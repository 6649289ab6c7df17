/*
 * Reverses ShowEmptyRunnable. It hides the footer progress, shows the list and its parent when
 * that parent sits in container, and removes emptyView from container; emptyView itself is kept
 * for reuse.
 */
package com.weltetia.app.reader.util.ui.adapter;

import android.view.View;

final class ShowListRunnable implements Runnable {
	final ListPage page;

	ShowListRunnable(ListPage page) {
		this.page = page;
	}

	@Override
	public final void run() {
		page.setFooterVisible(false);
		// display the listview
		if ((page.listView.getParent() != null)
				&& (page.listView.getParent().getParent() != null)
				&& (page.listView.getParent().getParent()
						.equals(page.container))) {
			((View) page.listView.getParent()).setVisibility(View.VISIBLE);
		}
		page.listView.setVisibility(View.VISIBLE);
		page.container.removeView(page.emptyView);

	}

}
