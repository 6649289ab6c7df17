/*
 * Input filter that FeedbackKeyListener installs when delete is pressed; returning null accepts
 * every edit unchanged, so it replaces the length filter with one that blocks nothing.
 */
package com.weltetia.app.reader.activity;

import android.text.InputFilter;
import android.text.Spanned;

final class FeedbackClearFilter implements InputFilter {

	final FeedbackKeyListener keyListener;

	FeedbackClearFilter(FeedbackKeyListener keyListener) {
		this.keyListener = keyListener;
	}

	@Override
	public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart,
			int dend) {
		return null;
	}
}
