/*
 * Records the type picked in the OptionDialog: its index goes into the type field's tag and its
 * label, taken from the same types array, into the field's text.
 */
package com.weltetia.app.reader.activity;

import com.weltetia.app.reader.util.ui.view.OnDialogClickListener;
import com.weltetia.app.reader.util.ui.view.OptionDialog;

final class FeedbackTypeSelectListener implements OnDialogClickListener {

	final FeedbackTypeClickListener outerListener;

	FeedbackTypeSelectListener(FeedbackTypeClickListener listener) {
		this.outerListener = listener;
	}

	@Override
	public final void onClick(OptionDialog dialog, int which) {
		// which indexes types directly, so it must be a valid index into the array passed to the
		// dialog.
		outerListener.outerActivity.typeText.setTag(Integer.valueOf(which));
		outerListener.outerActivity.typeText.setText(outerListener.types[which]);
		dialog.dismiss();
	}
}
