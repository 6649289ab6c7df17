/*
 * Posted by CartLoadThread to run on the UI thread, it hides the price summary bar and reloads the
 * cart list. listController must be a PagedBookListView or the cast throws.
 */
package com.weltetia.app.reader.shopping;

import android.view.View;

import com.weltetia.app.reader.util.ui.adapter.PagedBookListView;

// 隐藏汇总栏并刷新列表
final class HideProgressTask implements Runnable {
	HideProgressTask(CartLoadThread paramCartLoadThread) {
		this.thread = paramCartLoadThread;
	}

	@Override
	public final void run() {
		this.thread.activity.summaryView.setVisibility(View.GONE);
		((PagedBookListView) this.thread.activity.listController).reload();
	}
	
	final CartLoadThread thread;
}
