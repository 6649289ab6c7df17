/*
 * Copies the last keyword into the header search box and the footer search box, skipping either
 * one that has not been created yet.
 */
package com.weltetia.app.reader.util.ui.adapter;

final class RestoreSearchTextRunnable implements Runnable {
	final SearchListPage page;

	RestoreSearchTextRunnable(SearchListPage page) {
		this.page = page;
	}

	@Override
	public final void run() {
		if (page.searchInput != null) {
			page.searchInput.setText(page.keyword3);
		}
		if (page.topSearchInput != null) {
			page.topSearchInput.setText(page.keyword3);
		}
	}

}
