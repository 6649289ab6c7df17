/*
 * Enforces the feedback length limit after each change to the content text.
 */
package com.weltetia.app.reader.activity;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;

import com.weltetia.app.reader.ch360shoujizhushou.d30009886.R;
import com.weltetia.app.reader.helpers.ToastUtil;

final class FeedbackTextWatcher implements TextWatcher {

	final FeedbackActivity outerActivity;

	FeedbackTextWatcher(FeedbackActivity activity) {
		this.outerActivity = activity;
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void afterTextChanged(Editable s) {
		// At 140 characters or more it toasts the limit and installs FeedbackLengthFilter in place
		// of any existing filters; that filter then rejects growing edits until
		// FeedbackKeyListener swaps it out on delete. At 139 characters nothing happens.
		if (s.length() >= 140) {
			ToastUtil.show(outerActivity.getString(R.string.feedbackContent_limit));
			outerActivity.contentEdit.setFilters(new InputFilter[] {new FeedbackLengthFilter(this)});
		}
	}
}
