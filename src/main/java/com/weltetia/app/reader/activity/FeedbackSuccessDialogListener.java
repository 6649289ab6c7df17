/*
 * OK handler for the feedback result dialog: it dismisses the dialog and then finishes
 * FeedbackActivity, closing the feedback screen.
 */
package com.weltetia.app.reader.activity;

import android.content.DialogInterface;

final class FeedbackSuccessDialogListener implements DialogInterface.OnClickListener {

	final FeedbackSubmitCallback outerCallback;
	
	FeedbackSuccessDialogListener(FeedbackSubmitCallback callback) {
		this.outerCallback = callback;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		outerCallback.outerActivity.finish();
	}
}
