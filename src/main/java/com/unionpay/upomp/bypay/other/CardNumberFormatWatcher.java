/*
 * Keeps the add-card screen's card number field grouped as four-digit blocks separated by spaces
 * while the user types. onTextChanged records the new text. Once that text is longer than three
 * characters and its length differs from the last formatted length, it marks a reformat as
 * pending. afterTextChanged then strips the spaces, regroups the digits, writes the result back
 * and places the caret. formatEnabled stays false across that setText, so the callbacks it fires
 * schedule no second pass, and beforeTextChanged supplies the old length that tells insertion from
 * deletion.
 */
package com.unionpay.upomp.bypay.other;

import android.text.Editable;
import android.text.TextWatcher;

import com.unionpay.upomp.bypay.activity.AddCardActivity;

public final class CardNumberFormatWatcher implements TextWatcher {
	final AddCardActivity activity;
	private int previousLength;
	private int lastCount;
	private int lastFormattedLength;
	private int currentLength;
	private boolean formatEnabled;
	private boolean pendingFormat;
	private String rawText;

	public CardNumberFormatWatcher(AddCardActivity addcardactivity) {
		activity = addcardactivity;
		previousLength = 0;
		lastCount = 0;
		// Starts at -1 so the first text longer than three characters always differs from it and
		// gets formatted.
		lastFormattedLength = -1;
		currentLength = 0;
		formatEnabled = true;
		pendingFormat = false;
		rawText = "";
	}

	public final void afterTextChanged(Editable editable) {
		if (pendingFormat) {
			// True when the edit grew the text; it decides the caret move when the caret sits at
			// 5, 10, 15 or 20.
			boolean flag1 = currentLength > previousLength;
			pendingFormat = false;
			String s = "";
			for (int i = 0; i < rawText.length(); i++)
				if (rawText.toCharArray()[i] != ' ')
					s = (new StringBuilder(String.valueOf(s)))
							.append(rawText.toCharArray()[i]).toString();

			// Regroup the digits into blocks of four separated by spaces
			String s1 = "";
			for (int j = 0; j < s.length(); j++) {
				s1 = (new StringBuilder(String.valueOf(s1)))
						.append(s.toCharArray()[j]).toString();
				if (j == 3 || j == 7 || j == 11 || j == 15)
					if (j != -1 + s.length())
						s1 = (new StringBuilder(String.valueOf(s1))).append(" ")
								.toString();
			}

			// The caret position is taken before setText, which replaces the text and its
			// selection.
			int k = AddCardActivity.getCardNumberInput().getSelectionEnd();
			boolean flag2;
			// These are lengths at which the formatted text gains a space. For example,
			// unformatted "12345" (length 5) becomes "1234 5", so the caret is pushed one place
			// further.
			if (editable.length() == 5 || editable.length() == 10
					|| editable.length() == 15 || editable.length() == 20)
				flag2 = true;
			else
				flag2 = false;

			AddCardActivity.getCardNumberInput().setText(s1);
			if (k == editable.length()) {
				if (currentLength > previousLength)
					AddCardActivity.getCardNumberInput().setSelection((flag2 ? 1 : 0) + k);
				else if (currentLength < previousLength)
					AddCardActivity.getCardNumberInput().setSelection(k - 1 >= 0 ? k - 1 : 0);
				else if (currentLength == previousLength)
					AddCardActivity.getCardNumberInput().setSelection((flag2 ? 1 : 0) + k);
			} else if (k != 5 && k != 10 && k != 15 && k != 20) {
				if (currentLength > previousLength)
					AddCardActivity.getCardNumberInput().setSelection((flag2 ? 1 : 0) + k);
				else if (currentLength < previousLength)
					AddCardActivity.getCardNumberInput().setSelection(k - 1 >= 0 ? k - 1 : 0);
				else if (currentLength == previousLength)
					AddCardActivity.getCardNumberInput().setSelection(k);
			} else if (flag1)
				AddCardActivity.getCardNumberInput().setSelection(k + 1);
			else
				AddCardActivity.getCardNumberInput().setSelection(k - 1);
			formatEnabled = true;
			// Recording the formatted length makes a later callback with that same length skip
			// formatting.
			lastFormattedLength = s1.length();
			AddCardActivity.setCardNumberFormatted(activity, Boolean.valueOf(true));
		}
	}

	public final void beforeTextChanged(CharSequence charsequence, int i,
			int j, int k) {
		previousLength = charsequence.length();
	}

	public final void onTextChanged(CharSequence charsequence, int i, int j,
			int k) {
		AddCardActivity.getCardNumberInput().setInputType(2);
		rawText = charsequence.toString();
		currentLength = charsequence.length();
		if (currentLength != lastFormattedLength && currentLength > 3
				&& !pendingFormat && formatEnabled) {
			lastFormattedLength = currentLength;
			pendingFormat = true;
			formatEnabled = false;
		}
	}
}
