/*
 * Swaps the list for the notice view on the UI thread. It hides the list, and the list's parent
 * too when that parent sits directly in container, then adds emptyView to container. Exceptions
 * are printed, and the footer progress is hidden in every case.
 */
package com.weltetia.app.reader.util.ui.adapter;

import android.view.View;

final class ShowEmptyRunnable implements Runnable {
	final ListPage page;
	final boolean showEmptyState;

	ShowEmptyRunnable(ListPage page, boolean showEmptyState) {
		this.page = page;
		this.showEmptyState = showEmptyState;
	}

	@Override
	public final void run() {
		try {
			if (page.emptyView == null) {
				// Built only on the first call, so later calls keep its first title and button.
				page.emptyView = page.createNoticeView(showEmptyState);
			}

			// 隐藏列表，显示提示视图
			page.listView.setVisibility(View.GONE);
			if ((page.listView.getParent() != null)
					&& (page.listView.getParent().getParent() != null)
					&& (page.listView.getParent().getParent()
							.equals(page.container))) {
				((View) page.listView.getParent()).setVisibility(View.GONE);
			}
			page.container.addView(page.emptyView);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			page.setFooterVisible(false);
		}

	}

}
