/*
 * Replaces the progress dialog's content with the prepare layout, filling the parent in both
 * directions. DownloadBookRunnable posts it through runOnUi, so setContentView happens on the UI
 * thread.
 */
package com.weltetia.app.reader.action;

import android.app.ProgressDialog;
import android.view.ViewGroup;
import android.widget.LinearLayout;

//DownloadBookRunnable.run() 执行最开始,参数是创建DownloadBookRunnable时的ProgressDialog与View
//参数为dialog与LinearLayout
final class ShowPrepareLayoutRunnable implements Runnable {
	final ProgressDialog dialog;
	final LinearLayout layout;
	
	ShowPrepareLayoutRunnable(ProgressDialog dialog, LinearLayout layout) {
		this.dialog = dialog;
		this.layout = layout;
	}

	@Override
	public final void run() {
		dialog.setContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
	}
	
}
