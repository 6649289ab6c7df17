/*
 * Copies keyword3 into the header search box, when it exists, after rows are shown.
 */
package com.weltetia.app.reader.util.ui.adapter;

final class SyncSearchTextRunnable implements Runnable {
	final SearchListPage page;

	SyncSearchTextRunnable(SearchListPage page) {
		this.page = page;
	}

	@Override
	public final void run() {
		if (page.searchInput != null) {
			page.searchInput.setText(page.keyword3);
		}
	}

}
