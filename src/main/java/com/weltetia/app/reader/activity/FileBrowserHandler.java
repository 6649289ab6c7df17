/*
 * Dispatches scan updates for FileBrowserActivity: code 1 refreshes the scanned count, code 2
 * shows the String carried in obj, and any other code is ignored.
 */
package com.weltetia.app.reader.activity;

import android.os.Handler;
import android.os.Message;

final class FileBrowserHandler extends Handler {

	final FileBrowserActivity outerActivity;

	FileBrowserHandler(FileBrowserActivity activity) {
		this.outerActivity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// Pending messages with the same code are first removed from the activity's uiHandler,
			// so duplicates queued there are dropped before the refresh.
			outerActivity.uiHandler.removeMessages(1);
			outerActivity.showScanCount();
			break;
		case 2:
			outerActivity.uiHandler.removeMessages(2);
			outerActivity.showMessageOnUiThread((String) msg.obj);
			break;
		default:
			break;
		}
		super.handleMessage(msg);
	}
}
