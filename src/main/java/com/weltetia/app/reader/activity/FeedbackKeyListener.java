/*
 * Watches keys on the feedback content field and, whenever delete is pressed, replaces its filters
 * with a FeedbackClearFilter that accepts all edits, which lifts the length block set by
 * FeedbackTextWatcher.
 */
package com.weltetia.app.reader.activity;

import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.View;

final class FeedbackKeyListener implements View.OnKeyListener {

	final FeedbackActivity outerActivity;

	FeedbackKeyListener(FeedbackActivity activity) {
		this.outerActivity = activity;
	}

	@Override
	public final boolean onKey(View v, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_DEL) {
			outerActivity.contentEdit.setFilters(new InputFilter[] {new FeedbackClearFilter(this)});
		}
		// Returning false lets the delete key still be handled normally after the filter swap.
		return false;
	}
}
