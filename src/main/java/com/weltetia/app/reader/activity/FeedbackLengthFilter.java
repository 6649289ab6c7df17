/*
 * Blocks edits that would lengthen the feedback content once FeedbackTextWatcher has hit its
 * limit, and shows the limit toast each time.
 */
package com.weltetia.app.reader.activity;

import android.text.InputFilter;
import android.text.Spanned;

import com.weltetia.app.reader.ch360shoujizhushou.d30009886.R;
import com.weltetia.app.reader.helpers.ToastUtil;

final class FeedbackLengthFilter implements InputFilter {

	final FeedbackTextWatcher watcher;

	FeedbackLengthFilter(FeedbackTextWatcher watcher) {
		this.watcher = watcher;
	}

	@Override
	public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart,
			int dend) {
		// Compares inserted length with replaced length: typing "a" at the cursor gives 1 > 0, so
		// it is rejected with an empty string, while a delete gives 0 > 1 false and passes
		// unchanged through null.
		if (end - start > dend - dstart) {
			ToastUtil.show(watcher.outerActivity.getString(R.string.feedbackContent_limit));
			return "";
		}
		return null;
	}
}
