/*
 * Keeps the second card-number field in groups of four digits split by spaces while text is
 * entered, and restores a sensible caret. The length before the edit comes from beforeTextChanged.
 * onTextChanged captures the new text and may arm a format, and afterTextChanged strips and
 * re-inserts the spaces, calls setText and sets the selection. setText triggers the same callbacks
 * again. formatPending is already false and canFormat is still false then, so the re-entrant pass
 * neither arms nor formats.
 */
package com.unionpay.upomp.bypay.other;

import android.text.Editable;
import android.text.TextWatcher;

import com.unionpay.upomp.bypay.activity.PayItActivity;

public final class SecondCardNumberWatcher implements TextWatcher
{
	final PayItActivity activity;
	private int previousLength;
	private int unusedCount;
	private int lastFormattedLength;
	private int currentLength;
	private boolean canFormat;
	private boolean formatPending;
	private String rawText;

	public SecondCardNumberWatcher(PayItActivity activity) {
		this.activity = activity;
		previousLength = 0;
		unusedCount = 0;
		// -1 cannot equal any real length, so the first qualifying edit is always formatted.
		lastFormattedLength = -1;
		currentLength = 0;
		canFormat = true;
		formatPending = false;
		rawText = "";
	}

	public final void afterTextChanged(Editable s) {
		if (formatPending) {
			// True only when the edit lengthened the text; used only when the caret is just after
			// a separator.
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
			// Separators go after character indices 3, 7, 11 and 15 unless that index is last.
			// Sixteen digits give "1234 5678 9012 3456", with no space at the end.
			for (int idx = 0; idx < cleaned.length(); ++idx) {
				spaced = new StringBuilder(String.valueOf(spaced)).append(cleaned.toCharArray()[idx]).toString();
				if (((idx == 3) || (idx == 7) || (idx == 11) || (idx == 15)) && idx != cleaned.length() - 1)
					spaced = new StringBuilder(String.valueOf(spaced)).append(" ").toString();
			}
			// Read before setText, which replaces the text and resets the caret.
			int originalCursor = PayItActivity.getSecondCardNumberInput().getSelectionEnd();
			boolean atBoundary = (s.length() == 5) || (s.length() == 10) || (s.length() == 15) || (s.length() == 20);
			PayItActivity.getSecondCardNumberInput().setText(spaced);
			// Caret at the end: growing to length 10, for example "1234 56789", counts as a
			// boundary and pushes the caret to 11, past the new space. Shrinking moves it one
			// left, clamped at 0.
			if (originalCursor == s.length()) {
				if (currentLength > previousLength) {
					PayItActivity.getSecondCardNumberInput().setSelection(originalCursor + (atBoundary ? 1 : 0));
				}
				else if (currentLength < previousLength) {
					PayItActivity.getSecondCardNumberInput().setSelection(originalCursor - 1 < 0 ? 0 : originalCursor - 1);
				}
				else if (currentLength == previousLength) {
					PayItActivity.getSecondCardNumberInput().setSelection(originalCursor + (atBoundary ? 1 : 0));
				}
			}
			else if ((originalCursor == 5) || (originalCursor == 10) || (originalCursor == 15) || (originalCursor == 20)) {
				if (insertCaretOffset) {
					PayItActivity.getSecondCardNumberInput().setSelection(originalCursor + 1);
				}
				else {
					PayItActivity.getSecondCardNumberInput().setSelection(originalCursor - 1);
				}
			}
			else if (currentLength > previousLength) {
				PayItActivity.getSecondCardNumberInput().setSelection(originalCursor + (atBoundary ? 1 : 0));
			}
			else if (currentLength < previousLength) {
				PayItActivity.getSecondCardNumberInput().setSelection(originalCursor - 1 < 0 ? 0 : originalCursor - 1);
			}
			else if (currentLength == previousLength) {
				PayItActivity.getSecondCardNumberInput().setSelection(originalCursor);
			}
			// Re-enables arming and stores the formatted length, so the next edit that leaves the
			// length unchanged is not formatted.
			canFormat = true;
			lastFormattedLength = spaced.length();
			activity.secondCardNumberChanged = true;
		}
	}

	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
		previousLength = s.length();
	}

	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		// 2 is InputType.TYPE_CLASS_NUMBER, keeping a numeric keyboard for this field.
		PayItActivity.getSecondCardNumberInput().setInputType(2);
		rawText = s.toString();
		currentLength = s.length();
		// Requires more than three characters, a length different from the last formatted one, no
		// format already pending, and canFormat still true.
		if ((currentLength != lastFormattedLength) && (currentLength > 3) && !formatPending && canFormat) {
			lastFormattedLength = currentLength;
			formatPending = true;
			canFormat = false;
		}
	}
}
