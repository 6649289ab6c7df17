/*
 * Clears the error marker on FeedbackActivity's content field when that field loses focus.
 */
package com.weltetia.app.reader.activity;

import android.text.TextUtils;
import android.view.View;

final class FeedbackFocusListener implements View.OnFocusChangeListener {

	final FeedbackActivity outerActivity;

	FeedbackFocusListener(FeedbackActivity activity) {
		this.outerActivity = activity;
	}

	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		// The error is cleared only when focus is lost and a non-empty error is set; gaining focus
		// never touches it.
		if ((!hasFocus) && (outerActivity.contentEdit.getError() != null)
				&& (!TextUtils.isEmpty(outerActivity.contentEdit.getError().toString()))) {
			outerActivity.contentEdit.setError(null);
		}
	}
}
