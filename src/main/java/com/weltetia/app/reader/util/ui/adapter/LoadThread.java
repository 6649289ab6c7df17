/*
 * Background thread started by ListPage.startLoad. It shows the footer progress if asked, waits
 * loadDelay milliseconds and calls queryItems. It then posts an ApplyResultRunnable with the
 * result to the page handler, hides the progress and clears loading.
 */
package com.weltetia.app.reader.util.ui.adapter;

import android.os.Bundle;

import java.util.ArrayList;

final class LoadThread extends Thread {
	final ListPage page;
	final boolean showProgress;
	final Bundle args;

	LoadThread(ListPage page, boolean showProgress, Bundle args) {
		this.page = page;
		this.showProgress = showProgress;
		this.args = args;
	}

	@Override
	public final void run() {
		if ((showProgress)) {
			page.setFooterVisible(true);
		}

		try {
			// An interrupt only ends the wait early; the query still runs.
			Thread.sleep(page.loadDelay);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		ArrayList list = page.queryItems(args);

		ApplyResultRunnable runnable = new ApplyResultRunnable(this,
				list);

		page.handler.post(runnable);

		if (showProgress) {
			page.setFooterVisible(false);
		}
		page.loading = false;
	}
}
