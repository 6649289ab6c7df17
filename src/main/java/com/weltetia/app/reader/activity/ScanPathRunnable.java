/*
 * Shows the given path as the text of FileBrowserActivity's scan dialog, and does nothing while
 * the dialog is null.
 */
package com.weltetia.app.reader.activity;

final class ScanPathRunnable implements Runnable {

	final String path;
	final FileBrowserActivity outerActivity;
	
	ScanPathRunnable(FileBrowserActivity activity, String path) {
		this.outerActivity = activity;
		this.path = path;
	}

	@Override
	public final void run() {
		if (outerActivity.scanDialog != null)
			outerActivity.scanDialog.setMessageText(path);
	}
}
