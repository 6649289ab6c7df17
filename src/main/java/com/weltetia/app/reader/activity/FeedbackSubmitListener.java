/*
 * Starts a feedback submission by calling FeedbackActivity.submitFeedback on each click of the
 * submit view.
 */
package com.weltetia.app.reader.activity;

import android.view.View;

final class FeedbackSubmitListener implements View.OnClickListener {

	final FeedbackActivity outerActivity;

	FeedbackSubmitListener(FeedbackActivity activity) {
		this.outerActivity = activity;
	}

	@Override
	public final void onClick(View v) {
		outerActivity.submitFeedback();
	}
}
