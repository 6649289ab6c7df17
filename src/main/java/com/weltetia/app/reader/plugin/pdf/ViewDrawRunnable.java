/*
 * Calls onSettle for one child view of a ReaderView, so that settling can be posted to run later.
 */
package com.weltetia.app.reader.plugin.pdf;

import android.view.View;

final class ViewDrawRunnable
implements Runnable {

	final ReaderView readerView;
	final View view;

	public final void run()
	{
		readerView.onSettle(view);
	}

	ViewDrawRunnable(ReaderView view1, View view2)
	{
		super();
		readerView = view1;
		view = view2;
	}
}
