/*
 * Formats a card-number field into space-separated groups of four digits as the user types, then
 * puts the caret back in place. beforeTextChanged records the length before an edit, onTextChanged
 * stores the new text and arms a pending format, and afterTextChanged rebuilds the text and writes
 * it back. Writing it back with setText re-enters these callbacks. Because formatPending is
 * cleared first and canFormat stays false until setText returns, that nested pass changes nothing.
 */
package com.unionpay.upomp.bypay.other;

import android.text.Editable;
import android.text.TextWatcher;

import com.unionpay.upomp.bypay.activity.PayItActivity;

public final class CardNumberWatcher implements TextWatcher
{
	final PayItActivity activity;
	private int previousLength;
	private int unusedCount;
	private int lastFormattedLength;
	private int currentLength;
	private boolean canFormat;
	private boolean formatPending;
	private String rawText;

	public CardNumberWatcher(PayItActivity activity) {
		this.activity = activity;
		previousLength = 0;
		unusedCount = 0;
		// Starts at -1 so the first edit can never match a formatted length.
		lastFormattedLength = -1;
		currentLength = 0;
		canFormat = true;
		formatPending = false;
		rawText = "";
	}

	public final void afterTextChanged(Editable s) {
		if (formatPending) {
			// Set before any rewrite and true only when the edit grew the text; it decides the
			// caret direction when the caret sits right after a separator.
			boolean insertCaretOffset = false;
			if (currentLength > previousLength) {
				insertCaretOffset = true;
			}
			formatPending = false;
			String cleaned = "";
			for (int idx = 0; idx < rawText.length(); ++idx) {
				if (rawText.toCharArray()[idx] != ' ')
					cleaned = new StringBuilder(String.valueOf(cleaned)).append(rawText.toCharArray()[idx]).toString();
			}
			String spaced = "";
			// A space follows the 4th, 8th, 12th and 16th digit unless that digit is the last one,
			// so "12345" becomes "1234 5" and "1234" gets no trailing space.
			for (int idx = 0; idx < cleaned.length(); ++idx) {
				spaced = new StringBuilder(String.valueOf(spaced)).append(cleaned.toCharArray()[idx]).toString();
				if (((idx == 3) || (idx == 7) || (idx == 11) || (idx == 15)) && idx != cleaned.length() - 1)
					spaced = new StringBuilder(String.valueOf(spaced)).append(" ").toString();
			}
			// The caret and length are read before setText replaces the contents.
			int originalCursor = PayItActivity.getCardNumberInput().getSelectionEnd();
			boolean atBoundary = (s.length() == 5) || (s.length() == 10) || (s.length() == 15) || (s.length() == 20);
			PayItActivity.getCardNumberInput().setText(spaced);
			// Caret at the end: typing "5" after "1234" gives length 5 with the caret at 5, a
			// boundary, so it moves to 6, the end of "1234 5". Deleting from "1234 5" leaves the
			// caret at 5 and moves it back to 4.
			if (originalCursor == s.length()) {
				if (currentLength > previousLength) {
					PayItActivity.getCardNumberInput().setSelection(originalCursor + (atBoundary ? 1 : 0));
				}
				else if (currentLength < previousLength) {
					PayItActivity.getCardNumberInput().setSelection(originalCursor - 1 < 0 ? 0 : originalCursor - 1);
				}
				else if (currentLength == previousLength) {
					PayItActivity.getCardNumberInput().setSelection(originalCursor + (atBoundary ? 1 : 0));
				}
			}
			else if ((originalCursor == 5) || (originalCursor == 10) || (originalCursor == 15) || (originalCursor == 20)) {
				if (insertCaretOffset) {
					PayItActivity.getCardNumberInput().setSelection(originalCursor + 1);
				}
				else {
					PayItActivity.getCardNumberInput().setSelection(originalCursor - 1);
				}
			}
			else if (currentLength > previousLength) {
				PayItActivity.getCardNumberInput().setSelection(originalCursor + (atBoundary ? 1 : 0));
			}
			else if (currentLength < previousLength) {
				PayItActivity.getCardNumberInput().setSelection(originalCursor - 1 < 0 ? 0 : originalCursor - 1);
			}
			else if (currentLength == previousLength) {
				PayItActivity.getCardNumberInput().setSelection(originalCursor);
			}
			// Lets the next edit arm a format and records the formatted length, so an edit that
			// keeps that length is skipped.
			canFormat = true;
			lastFormattedLength = spaced.length();
			activity.cardNumberChanged = true;
		}
	}

	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
		previousLength = s.length();
	}

	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		// 2 is InputType.TYPE_CLASS_NUMBER, which keeps a numeric keyboard.
		PayItActivity.getCardNumberInput().setInputType(2);
		rawText = s.toString();
		currentLength = s.length();
		// Arms only for text longer than three characters whose length differs from the last
		// formatted one, and never while a format is pending or being written back.
		if ((currentLength != lastFormattedLength) && (currentLength > 3) && !formatPending && canFormat) {
			lastFormattedLength = currentLength;
			formatPending = true;
			canFormat = false;
		}
	}
}
