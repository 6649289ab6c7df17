/*
 * Cancel listener for an OptionDialog: when the dialog is cancelled, it passes the stored activity
 * to BookOpener.finishPrepareActivity and ignores the dialog argument.
 */
package com.weltetia.app.reader.action;

import com.weltetia.app.reader.util.MyActivity;
import com.weltetia.app.reader.util.ui.view.OnDialogCancelListener;
import com.weltetia.app.reader.util.ui.view.OptionDialog;

final class ActivityCloseListener implements OnDialogCancelListener {
	final MyActivity activity;
	
	ActivityCloseListener(MyActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCancel(OptionDialog dialog) {
		BookOpener.finishPrepareActivity(activity);
	}

}
