/*
 * Retry button of the error notice: it reloads through loadFromDb(true), so the footer progress is
 * shown.
 */
package com.weltetia.app.reader.util.ui.adapter;

import android.view.View;

final class RetryClickListener implements View.OnClickListener {
	final ListPage page;

	RetryClickListener(ListPage page) {
		this.page = page;
	}

	@Override
	public final void onClick(View v) {
		page.loadFromDb(true);
	}

}
