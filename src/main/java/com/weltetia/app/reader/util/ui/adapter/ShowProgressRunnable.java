/*
 * Expands the footer progress view to MATCH_PARENT height and makes it visible;
 * HideProgressRunnable undoes both.
 */
package com.weltetia.app.reader.util.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

//显示进度条。
final class ShowProgressRunnable implements Runnable {
	final ListPage page;

	ShowProgressRunnable(ListPage page) {
		this.page = page;
	}

	@Override
	public final void run() {
		if ((page.progressView != null)
				&& (page.progressView
						.getLayoutParams() != null)) {
			page.progressView
					.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
		}
		page.progressView.setVisibility(View.VISIBLE);
	}
}
