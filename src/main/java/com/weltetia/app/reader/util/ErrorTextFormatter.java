/*
 * Wraps a text in a SpannableString that is coloured black from its first character to its last,
 * for use as an input field's error text.
 */
package com.weltetia.app.reader.util;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * The text of an input field's error mark, in the dark colour that stays readable on the
 * error popup.
 */
public final class ErrorTextFormatter {
	public static CharSequence format(String text) {
		SpannableString spanned = new SpannableString(text);
		// EXCLUSIVE_EXCLUSIVE keeps the colour from spreading to characters later inserted at
		// either end.
		spanned.setSpan(new ForegroundColorSpan(Color.BLACK), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spanned;
	}
}
