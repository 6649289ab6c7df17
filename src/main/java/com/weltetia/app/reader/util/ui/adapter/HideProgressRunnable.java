/*
 * Runs on the page handler to collapse the footer progress view: it sets the height to 1 pixel,
 * makes the view GONE and binds the list's click listeners again.
 */
package com.weltetia.app.reader.util.ui.adapter;

import android.view.View;

//隐藏进度条。
final class HideProgressRunnable implements Runnable {
	final ListPage page;

	HideProgressRunnable(ListPage page) {
		this.page = page;
	}

	@Override
	public final void run() {
		if ((page.progressView != null)
				&& (page.progressView
						.getLayoutParams() != null)) {
			page.progressView
					.getLayoutParams().height = 1;
		}
		page.progressView.setVisibility(View.GONE);
		page.bindListeners();
	}
}
