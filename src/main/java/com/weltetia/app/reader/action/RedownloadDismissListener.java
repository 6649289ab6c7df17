/*
 * Cancel listener of the re-download dialog. When the dialog is cancelled, it calls
 * finishPrepareActivity with the activity of the owning ConfirmRedownloadRunnable.
 */
package com.weltetia.app.reader.action;

import com.weltetia.app.reader.util.ui.view.OnDialogCancelListener;
import com.weltetia.app.reader.util.ui.view.OptionDialog;

final class RedownloadDismissListener implements OnDialogCancelListener {
	final ConfirmRedownloadRunnable owner;
	
	RedownloadDismissListener(ConfirmRedownloadRunnable owner){
		this.owner = owner;
	}

	@Override
	public final void onCancel(OptionDialog dialog) {
		BookOpener.finishPrepareActivity(owner.activity);
	}
	
}
