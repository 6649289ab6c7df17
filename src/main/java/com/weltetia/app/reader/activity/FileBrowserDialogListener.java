/*
 * Handles cancelling the scan's loading dialog in FileBrowserActivity: it dismisses the dialog and
 * sets the activity's cancelScan flag to true.
 */
package com.weltetia.app.reader.activity;

import com.weltetia.app.reader.util.ui.view.LoadingDialog;
import com.weltetia.app.reader.util.ui.view.OnLoadingCancelListener;

final class FileBrowserDialogListener implements OnLoadingCancelListener {

	final FileBrowserActivity outerActivity;

	FileBrowserDialogListener(FileBrowserActivity activity) {
		this.outerActivity = activity;
	}

	@Override
	public final void onCancel(LoadingDialog dialog) {
		dialog.dismiss();
		outerActivity.cancelScan = true;
	}
}
