/*
 * Positive-button handler for the feedback failure dialog; it only dismisses the dialog and leaves
 * FeedbackActivity open, unlike the success listener, which finishes it.
 */
package com.weltetia.app.reader.activity;

import android.content.DialogInterface;

final class FeedbackErrorDialogListener implements DialogInterface.OnClickListener {

	final FeedbackSubmitCallback callback;
	
	FeedbackErrorDialogListener(FeedbackSubmitCallback callback) {
		this.callback = callback;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
