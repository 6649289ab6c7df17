/*
 * Provides a modal on-screen password keyboard that types into its own text field and, on confirm,
 * copies the result onto a button in the calling screen. The dialog switches among number, letter
 * and symbol pads, and onClick routes each press by which of the three static pad views is
 * currently non-null. handleKeyPress edits the field, and the two refresh methods relabel the
 * letter and symbol keys in place. onTouch shows an enlarged preview of a key while it is held.
 * onCreate must run before any click or touch, because it binds the tab, confirm and field views
 * that every handler uses.
 */
package com.unionpay.upomp.bypay.other;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.unionpay.upomp.bypay.util.BypayUtils;

import java.util.Random;

/**
 * Acts as its own click and touch listener for every key, so both callbacks must tell tabs, mode
 * keys and character keys apart by identity or by pad state.
 */
public final class PasswordKeyboardDialog extends Dialog implements View.OnClickListener, View.OnTouchListener {
	/**
	 * The three pad views are static and shared by all instances. A tab switch nulls the other
	 * two, so at most one is non-null afterwards, and onClick treats the non-null one as the pad
	 * being shown.
	 */
	private static View numPadView = null;
	private static View letterPadView = null;
	private static View symbolPadView = null;
	private Button confirmButton;
	private Button symbolPageButton;
	/**
	 * Selects which symbol array is shown: false for the first sixteen symbols, true for the
	 * sixteen extra ones.
	 */
	private boolean secondSymbolPage;
	private Button numTabButton;
	private Button letterTabButton;
	private Button symbolTabButton;
	private EditText passwordField;
	private Button[] numKeys;
	private Button[] letterKeys;
	private Button[] symbolKeys;
	private String[] upperCaseLetters;
	private String[] lowerCaseLetters;
	private String[] symbols;
	private String[] extraSymbols;
	private Context context;
	private int layoutId;
	private boolean alphaKeysEnabled;
	/**
	 * Upper bound on the text length; handleKeyPress stops appending once the field holds this
	 * many characters.
	 */
	private int maxLength;
	/**
	 * Receives the entered text on confirm, and also seeds the field in onCreate so an earlier
	 * entry can be edited.
	 */
	private Button targetButton;
	private EditText focusEditText;
	private Button focusButton;
	private String hint;
	private Button letterCaseButton;
	private PopupWindow previewPopup;
	/**
	 * Set to the confirm button in onCreate; its size and text size set the minimum size and the
	 * font of the key preview popup.
	 */
	private Button sizeReferenceButton;
	private int minKeyWidth;
	private int minKeyHeight;
	private LinearLayout keyboardContainer;
	private View keyboardView;
	/**
	 * Each tab flag is false while its pad is shown and true otherwise, so tapping the active tab
	 * does not reinflate its pad.
	 */
	private boolean numTabEnabled;
	private boolean letterTabEnabled;
	private boolean symbolTabEnabled;

	public PasswordKeyboardDialog(Context context, int theme, int layoutId, boolean alphaKeysEnabled, int maxLength,
			View parentView, int targetButtonId, EditText focusEditText, Button focusButton, String hint) {
		super(context, theme);
		// The number pad is shown first in onCreate, so its tab starts disabled and the other two
		// start enabled.
		this.numTabEnabled = false;
		this.letterTabEnabled = true;
		this.symbolTabEnabled = true;
		// Key slots: eleven number keys (ten digits plus backspace at 10), twenty-eight letter
		// keys (twenty-six letters, backspace at 26) and eighteen symbol keys (sixteen symbols,
		// backspace at 17).
		this.numKeys = new Button[11];
		this.letterKeys = new Button[28];
		this.symbolKeys = new Button[18];
		this.secondSymbolPage = false;
		// The upper- and lower-case arrays share index order with letterKeys, so refreshLetterCase
		// can relabel key i straight from entry i.
		this.upperCaseLetters = new String[] { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
				"O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };
		this.lowerCaseLetters = new String[] { "a", "b", "c", "d", "e", "f", "g", "h", "i", "j", "k", "l", "m", "n",
				"o", "p", "q", "r", "s", "t", "u", "v", "w", "x", "y", "z" };
		// Both symbol arrays hold sixteen entries, matching symbolKeys 0 to 15, so a page flip
		// only relabels those keys.
		this.symbols = new String[] { "~", "`", "!", "@", "#", "$", "%", "^", "&", "*", "(", ")", "_", "-", "+", "=" };
		this.extraSymbols = new String[] { "{", "}", "[", "]", "|", "\\", "/", ";", ":", "\"", "'", "<", ">", ",", ".",
				"?" };
		this.context = context;
		this.layoutId = layoutId;
		this.alphaKeysEnabled = alphaKeysEnabled;
		this.maxLength = maxLength;
		// The target is looked up inside parentView by id; if the id is absent it is null and
		// onCreate fails when it reads the target's text.
		this.targetButton = ((Button) parentView.findViewById(targetButtonId));
		this.focusEditText = focusEditText;
		this.focusButton = focusButton;
		this.hint = hint;
	}

	/**
	 * Relabels the twenty-six letter keys from the shared upper-case flag and swaps the case key's
	 * image to match. It only changes labels, so later presses type the new case because
	 * handleKeyPress reads the button's text.
	 */
	private void refreshLetterCase() {
		String[] letters = PluginState.upperCaseKeyboard ? this.upperCaseLetters : this.lowerCaseLetters;
		for (int i = 0; i < letters.length; i++) {
			this.letterKeys[i].setText(letters[i]);
		}
		if (PluginState.upperCaseKeyboard) {
			this.letterCaseButton.setBackgroundResource(BypayUtils.getResourceId(BypayUtils.context, "drawable",
					"upomp_bypay_keyboard_letter_a2"));
		} else
			this.letterCaseButton.setBackgroundResource(BypayUtils.getResourceId(BypayUtils.context, "drawable",
					"upomp_bypay_keyboard_letter_a1"));
	}

	/**
	 * Finds the ten digit keys and the backspace key in a freshly inflated number pad, wires this
	 * dialog as their listener and gives the digits shuffled labels. Key positions in the layout
	 * stay fixed; only the label on each position changes.
	 */
	private void bindNumberKeys(View padView) {
		String[] digits = { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9" };
		// Shuffle the digits so the key layout differs each time the pad is shown.
		for (int i = 0; i < 10; i++) {
			Random random = new Random();
			int first = random.nextInt(10);
			int second = random.nextInt(10);
			String tmp = digits[first];
			digits[first] = digits[second];
			digits[second] = tmp;
		}
		this.numKeys[0] = ((Button) padView.findViewById(BypayUtils.getResourceId(BypayUtils.context, "id",
				"btn_key0")));
		this.numKeys[0].setOnClickListener(this);
		this.numKeys[0].setOnTouchListener(this);
		this.numKeys[0].setText(digits[0]);
		this.numKeys[0].setTextSize(20.0F);
		this.numKeys[1] = ((Button) padView.findViewById(BypayUtils.getResourceId(BypayUtils.context, "id",
				"btn_key1")));
		this.numKeys[1].setOnClickListener(this);
		this.numKeys[1].setOnTouchListener(this);
		this.numKeys[1].setText(digits[1]);
		this.numKeys[1].setTextSize(20.0F);
		this.numKeys[2] = ((Button) padView.findViewById(BypayUtils.getResourceId(BypayUtils.context, "id",
				"btn_key2")));
		this.numKeys[2].setOnClickListener(this);
		this.numKeys[2].setOnTouchListener(this);
		this.numKeys[2].setText(digits[2]);
		this.numKeys[2].setTextSize(20.0F);
		this.numKeys[3] = ((Button) padView.findViewById(BypayUtils.getResourceId(BypayUtils.context, "id",
				"btn_key3")));
		this.numKeys[3].setOnClickListener(this);
		this.numKeys[3].setOnTouchListener(this);
		this.numKeys[3].setText(digits[3]);
		this.numKeys[3].setTextSize(20.0F);
		this.numKeys[4] = ((Button) padView.findViewById(BypayUtils.getResourceId(BypayUtils.context, "id",
				"btn_key4")));
		this.numKeys[4].setOnClickListener(this);
		this.numKeys[4].setOnTouchListener(this);
		this.numKeys[4].setText(digits[4]);
		this.numKeys[4].setTextSize(20.0F);
		this.numKeys[5] = ((Button) padView.findViewById(BypayUtils.getResourceId(BypayUtils.context, "id",
				"btn_key5")));
		this.numKeys[5].setOnClickListener(this);
		this.numKeys[5].setOnTouchListener(this);
		this.numKeys[5].setText(digits[5]);
		this.numKeys[5].setTextSize(20.0F);
		this.numKeys[6] = ((Button) padView.findViewById(BypayUtils.getResourceId(BypayUtils.context, "id",
				"btn_key6")));
		this.numKeys[6].setOnClickListener(this);
		this.numKeys[6].setOnTouchListener(this);
		this.numKeys[6].setText(digits[6]);
		this.numKeys[6].setTextSize(20.0F);
		this.numKeys[7] = ((Button) padView.findViewById(BypayUtils.getResourceId(BypayUtils.context, "id",
				"btn_key7")));
		this.numKeys[7].setOnClickListener(this);
		this.numKeys[7].setOnTouchListener(this);
		this.numKeys[7].setText(digits[7]);
		this.numKeys[7].setTextSize(20.0F);
		this.numKeys[8] = ((Button) padView.findViewById(BypayUtils.getResourceId(BypayUtils.context, "id",
				"btn_key8")));
		this.numKeys[8].setOnClickListener(this);
		this.numKeys[8].setOnTouchListener(this);
		this.numKeys[8].setText(digits[8]);
		this.numKeys[8].setTextSize(20.0F);
		this.numKeys[9] = ((Button) padView.findViewById(BypayUtils.getResourceId(BypayUtils.context, "id",
				"btn_key9")));
		this.numKeys[9].setOnClickListener(this);
		this.numKeys[9].setOnTouchListener(this);
		this.numKeys[9].setText(digits[9]);
		this.numKeys[9].setTextSize(20.0F);
		// The backspace key gets no text here. Its label comes from the layout, and handleKeyPress
		// deletes only when that label equals the clear string resource.
		this.numKeys[10] = ((Button) padView.findViewById(BypayUtils.getResourceId(BypayUtils.context, "id",
				"btn_backspace")));
		this.numKeys[10].setOnClickListener(this);
		this.numKeys[10].setOnTouchListener(this);
	}

	/**
	 * Handles a press by its label. A label equal to the clear string removes the last character;
	 * any other one-character label is appended while there is room. Longer labels that are not
	 * the clear string are ignored. For example, with maxLength 6, "12345" plus "9" gives
	 * "123456", and the next key does nothing.
	 */
	private final void handleKeyPress(String key) {
		if (key.equals(PluginState.currentActivity.getResources().getString(
				BypayUtils.getResourceId(BypayUtils.context, "string", "upomp_bypay_keyboard_clear")))) {
			// Deleting on an empty field is skipped, so deleteCharAt never sees index -1 and no
			// feedback is given.
			if (this.passwordField.getText().toString().length() > 0) {
				StringBuffer buffer = new StringBuffer(this.passwordField.getText().toString());
				this.passwordField.setText(buffer.deleteCharAt(buffer.length() - 1));
				BypayUtils.feedback();
			}
		} else if ((key.length() == 1) && (this.passwordField.getText().toString().length() < this.maxLength)) {
			// The field is rebuilt from its current text plus the key rather than edited in place,
			// so its contents always match the string that was length-checked.
			this.passwordField
					.setText(new StringBuilder(String.valueOf(this.passwordField.getText().toString())).append(key)
							.toString());
			BypayUtils.feedback();
		}
	}

	/**
	 * Relabels symbol keys 0 to 15 from the page flag and writes the page indicator. Key 16 is not
	 * touched, and the backspace at 17 keeps its own label.
	 */
	private void refreshSymbolPage() {
		String[] labels = this.secondSymbolPage ? this.extraSymbols : this.symbols;
		for (int i = 0; i < labels.length; i++) {
			this.symbolKeys[i].setText(labels[i]);
		}
		if (this.secondSymbolPage)
			this.symbolPageButton.setText("2/2");
		else
			this.symbolPageButton.setText("1/2");
	}

	/**
	 * Dispatch order matters. First come the three tab buttons, each acted on only while enabled,
	 * then the confirm button. Any other view is treated as a key of whichever pad is active. A
	 * tap on the active tab therefore falls through to key handling, where handleKeyPress ignores
	 * it unless its label is one character or the clear string.
	 */
	public final void onClick(View view) {
		if ((view == this.numTabButton) && (this.numTabEnabled)) {
			this.numTabEnabled = false;
			this.letterTabEnabled = true;
			this.symbolTabEnabled = true;
			// Nulling the other pads both marks the number pad as active for later clicks and
			// forces the letter and symbol pads to be rebuilt the next time their tabs are chosen.
			letterPadView = null;
			symbolPadView = null;
			this.numTabButton.setBackgroundResource(BypayUtils.getResourceId(BypayUtils.context, "drawable",
					"upomp_bypay_keyboard_btn1_on"));
			this.letterTabButton.setBackgroundColor(0);
			this.symbolTabButton.setBackgroundColor(0);
			this.keyboardContainer.removeAllViews();
			// The number pad is nulled whenever another tab is chosen, so returning to it inflates
			// a new pad and reshuffles the digits.
			if (numPadView == null) {
				numPadView = View.inflate(this.context, BypayUtils.getResourceId(BypayUtils.context, "layout",
						"upomp_bypay_keyboard_num"), null);
				bindNumberKeys(numPadView);
				// The -1, -1 values are MATCH_PARENT for width and height, so the pad fills the
				// container.
				WindowManager.LayoutParams params = new WindowManager.LayoutParams(-1, -1);
				numPadView.setLayoutParams(params);
				this.keyboardContainer.addView(numPadView);
			}
			BypayUtils.feedback();
		} else {
			if ((view == this.letterTabButton) && (this.letterTabEnabled)) {
				// Entering the letter pad always resets to lower case, because the new pad is
				// labelled from lowerCaseLetters below and the shared flag must agree with those
				// labels.
				PluginState.upperCaseKeyboard = false;
				this.numTabEnabled = true;
				this.letterTabEnabled = false;
				this.symbolTabEnabled = true;
				numPadView = null;
				symbolPadView = null;
				this.numTabButton.setBackgroundColor(0);
				this.letterTabButton.setBackgroundResource(BypayUtils.getResourceId(BypayUtils.context, "drawable",
						"upomp_bypay_keyboard_btn1_on"));
				this.symbolTabButton.setBackgroundColor(0);
				this.keyboardContainer.removeAllViews();
				if (letterPadView == null) {
					letterPadView = View.inflate(this.context, BypayUtils.getResourceId(BypayUtils.context, "layout",
							"upomp_bypay_keyboard_letter"), null);
					String[] letters = this.lowerCaseLetters;
					this.letterKeys[0] = ((Button) letterPadView.findViewById(BypayUtils.getResourceId(
							BypayUtils.context, "id", "btn_keyA")));
					this.letterKeys[0].setOnClickListener(this);
					this.letterKeys[0].setOnTouchListener(this);
					this.letterKeys[0].setText(letters[0]);
					this.letterKeys[0].setTextSize(20.0F);
					this.letterKeys[1] = ((Button) letterPadView.findViewById(BypayUtils.getResourceId(
							BypayUtils.context, "id", "btn_keyB")));
					this.letterKeys[1].setOnClickListener(this);
					this.letterKeys[1].setOnTouchListener(this);
					this.letterKeys[1].setText(letters[1]);
					this.letterKeys[1].setTextSize(20.0F);
					this.letterKeys[2] = ((Button) letterPadView.findViewById(BypayUtils.getResourceId(
							BypayUtils.context, "id", "btn_keyC")));
					this.letterKeys[2].setOnClickListener(this);
					this.letterKeys[2].setOnTouchListener(this);
					this.letterKeys[2].setText(letters[2]);
					this.letterKeys[2].setTextSize(20.0F);
					this.letterKeys[3] = ((Button) letterPadView.findViewById(BypayUtils.getResourceId(
							BypayUtils.context, "id", "btn_keyD")));
					this.letterKeys[3].setOnClickListener(this);
					this.letterKeys[3].setOnTouchListener(this);
					this.letterKeys[3].setText(letters[3]);
					this.letterKeys[3].setTextSize(20.0F);
					this.letterKeys[4] = ((Button) letterPadView.findViewById(BypayUtils.getResourceId(
							BypayUtils.context, "id", "btn_keyE")));
					this.letterKeys[4].setOnClickListener(this);
					this.letterKeys[4].setOnTouchListener(this);
					this.letterKeys[4].setText(letters[4]);
					this.letterKeys[4].setTextSize(20.0F);
					this.letterKeys[5] = ((Button) letterPadView.findViewById(BypayUtils.getResourceId(
							BypayUtils.context, "id", "btn_keyF")));
					this.letterKeys[5].setOnClickListener(this);
					this.letterKeys[5].setOnTouchListener(this);
					this.letterKeys[5].setText(letters[5]);
					this.letterKeys[5].setTextSize(20.0F);
					this.letterKeys[6] = ((Button) letterPadView.findViewById(BypayUtils.getResourceId(
							BypayUtils.context, "id", "btn_keyG")));
					this.letterKeys[6].setOnClickListener(this);
					this.letterKeys[6].setOnTouchListener(this);
					this.letterKeys[6].setText(letters[6]);
					this.letterKeys[6].setTextSize(20.0F);
					this.letterKeys[7] = ((Button) letterPadView.findViewById(BypayUtils.getResourceId(
							BypayUtils.context, "id", "btn_keyH")));
					this.letterKeys[7].setOnClickListener(this);
					this.letterKeys[7].setOnTouchListener(this);
					this.letterKeys[7].setText(letters[7]);
					this.letterKeys[7].setTextSize(20.0F);
					this.letterKeys[8] = ((Button) letterPadView.findViewById(BypayUtils.getResourceId(
							BypayUtils.context, "id", "btn_keyI")));
					this.letterKeys[8].setOnClickListener(this);
					this.letterKeys[8].setOnTouchListener(this);
					this.letterKeys[8].setText(letters[8]);
					this.letterKeys[8].setTextSize(20.0F);
					this.letterKeys[9] = ((Button) letterPadView.findViewById(BypayUtils.getResourceId(
							BypayUtils.context, "id", "btn_keyJ")));
					this.letterKeys[9].setOnClickListener(this);
					this.letterKeys[9].setOnTouchListener(this);
					this.letterKeys[9].setText(letters[9]);
					this.letterKeys[9].setTextSize(20.0F);
					this.letterKeys[10] = ((Button) letterPadView.findViewById(BypayUtils.getResourceId(
							BypayUtils.context, "id", "btn_keyK")));
					this.letterKeys[10].setOnClickListener(this);
					this.letterKeys[10].setOnTouchListener(this);
					this.letterKeys[10].setText(letters[10]);
					this.letterKeys[10].setTextSize(20.0F);
					this.letterKeys[11] = ((Button) letterPadView.findViewById(BypayUtils.getResourceId(
							BypayUtils.context, "id", "btn_keyL")));
					this.letterKeys[11].setOnClickListener(this);
					this.letterKeys[11].setOnTouchListener(this);
					this.letterKeys[11].setText(letters[11]);
					this.letterKeys[11].setTextSize(20.0F);
					this.letterKeys[12] = ((Button) letterPadView.findViewById(BypayUtils.getResourceId(
							BypayUtils.context, "id", "btn_keyM")));
					this.letterKeys[12].setOnClickListener(this);
					this.letterKeys[12].setOnTouchListener(this);
					this.letterKeys[12].setText(letters[12]);
					this.letterKeys[12].setTextSize(20.0F);
					this.letterKeys[13] = ((Button) letterPadView.findViewById(BypayUtils.getResourceId(
							BypayUtils.context, "id", "btn_keyN")));
					this.letterKeys[13].setOnClickListener(this);
					this.letterKeys[13].setOnTouchListener(this);
					this.letterKeys[13].setText(letters[13]);
					this.letterKeys[13].setTextSize(20.0F);
					this.letterKeys[14] = ((Button) letterPadView.findViewById(BypayUtils.getResourceId(
							BypayUtils.context, "id", "btn_keyO")));
					this.letterKeys[14].setOnClickListener(this);
					this.letterKeys[14].setOnTouchListener(this);
					this.letterKeys[14].setText(letters[14]);
					this.letterKeys[14].setTextSize(20.0F);
					this.letterKeys[15] = ((Button) letterPadView.findViewById(BypayUtils.getResourceId(
							BypayUtils.context, "id", "btn_keyP")));
					this.letterKeys[15].setOnClickListener(this);
					this.letterKeys[15].setOnTouchListener(this);
					this.letterKeys[15].setText(letters[15]);
					this.letterKeys[15].setTextSize(20.0F);
					this.letterKeys[16] = ((Button) letterPadView.findViewById(BypayUtils.getResourceId(
							BypayUtils.context, "id", "btn_keyQ")));
					this.letterKeys[16].setOnClickListener(this);
					this.letterKeys[16].setOnTouchListener(this);
					this.letterKeys[16].setText(letters[16]);
					this.letterKeys[16].setTextSize(20.0F);
					this.letterKeys[17] = ((Button) letterPadView.findViewById(BypayUtils.getResourceId(
							BypayUtils.context, "id", "btn_keyR")));
					this.letterKeys[17].setOnClickListener(this);
					this.letterKeys[17].setOnTouchListener(this);
					this.letterKeys[17].setText(letters[17]);
					this.letterKeys[17].setTextSize(20.0F);
					this.letterKeys[18] = ((Button) letterPadView.findViewById(BypayUtils.getResourceId(
							BypayUtils.context, "id", "btn_keyS")));
					this.letterKeys[18].setOnClickListener(this);
					this.letterKeys[18].setOnTouchListener(this);
					this.letterKeys[18].setText(letters[18]);
					this.letterKeys[18].setTextSize(20.0F);
					this.letterKeys[19] = ((Button) letterPadView.findViewById(BypayUtils.getResourceId(
							BypayUtils.context, "id", "btn_keyT")));
					this.letterKeys[19].setOnClickListener(this);
					this.letterKeys[19].setOnTouchListener(this);
					this.letterKeys[19].setText(letters[19]);
					this.letterKeys[19].setTextSize(20.0F);
					this.letterKeys[20] = ((Button) letterPadView.findViewById(BypayUtils.getResourceId(
							BypayUtils.context, "id", "btn_keyU")));
					this.letterKeys[20].setOnClickListener(this);
					this.letterKeys[20].setOnTouchListener(this);
					this.letterKeys[20].setText(letters[20]);
					this.letterKeys[20].setTextSize(20.0F);
					this.letterKeys[21] = ((Button) letterPadView.findViewById(BypayUtils.getResourceId(
							BypayUtils.context, "id", "btn_keyV")));
					this.letterKeys[21].setOnClickListener(this);
					this.letterKeys[21].setOnTouchListener(this);
					this.letterKeys[21].setText(letters[21]);
					this.letterKeys[21].setTextSize(20.0F);
					this.letterKeys[22] = ((Button) letterPadView.findViewById(BypayUtils.getResourceId(
							BypayUtils.context, "id", "btn_keyW")));
					this.letterKeys[22].setOnClickListener(this);
					this.letterKeys[22].setOnTouchListener(this);
					this.letterKeys[22].setText(letters[22]);
					this.letterKeys[22].setTextSize(20.0F);
					this.letterKeys[23] = ((Button) letterPadView.findViewById(BypayUtils.getResourceId(
							BypayUtils.context, "id", "btn_keyX")));
					this.letterKeys[23].setOnClickListener(this);
					this.letterKeys[23].setOnTouchListener(this);
					this.letterKeys[23].setText(letters[23]);
					this.letterKeys[23].setTextSize(20.0F);
					this.letterKeys[24] = ((Button) letterPadView.findViewById(BypayUtils.getResourceId(
							BypayUtils.context, "id", "btn_keyY")));
					this.letterKeys[24].setOnClickListener(this);
					this.letterKeys[24].setOnTouchListener(this);
					this.letterKeys[24].setText(letters[24]);
					this.letterKeys[24].setTextSize(20.0F);
					this.letterKeys[25] = ((Button) letterPadView.findViewById(BypayUtils.getResourceId(
							BypayUtils.context, "id", "btn_keyZ")));
					this.letterKeys[25].setOnClickListener(this);
					this.letterKeys[25].setOnTouchListener(this);
					this.letterKeys[25].setText(letters[25]);
					this.letterKeys[25].setTextSize(20.0F);
					// The letter backspace sits in slot 26 and keeps its layout label. The case
					// key is held separately and handled by identity in the key branch, not
					// through handleKeyPress.
					this.letterKeys[26] = ((Button) letterPadView.findViewById(BypayUtils.getResourceId(
							BypayUtils.context, "id", "btn_letter_backspace")));
					this.letterKeys[26].setOnClickListener(this);
					this.letterKeys[26].setOnTouchListener(this);
					this.letterCaseButton = ((Button) letterPadView.findViewById(BypayUtils.getResourceId(
							BypayUtils.context, "id", "btn_letter_size")));
					this.letterCaseButton.setOnClickListener(this);
					// The case key starts with the lower-case image, matching the flag reset
					// above. refreshLetterCase switches the image on each later toggle.
					this.letterCaseButton.setBackgroundResource(BypayUtils.getResourceId(BypayUtils.context,
							"drawable", "upomp_bypay_keyboard_letter_a1"));
					WindowManager.LayoutParams params = new WindowManager.LayoutParams(-1, -1);
					letterPadView.setLayoutParams(params);
					this.keyboardContainer.addView(letterPadView);
				}
				BypayUtils.feedback();
			} else {
				if ((view == this.symbolTabButton) && (this.symbolTabEnabled)) {
					this.numTabEnabled = true;
					this.letterTabEnabled = true;
					this.symbolTabEnabled = false;
					letterPadView = null;
					numPadView = null;
					this.numTabButton.setBackgroundColor(0);
					this.letterTabButton.setBackgroundColor(0);
					this.symbolTabButton.setBackgroundResource(BypayUtils.getResourceId(BypayUtils.context, "drawable",
							"upomp_bypay_keyboard_btn1_on"));
					this.keyboardContainer.removeAllViews();
					if (symbolPadView == null) {
						symbolPadView = View.inflate(this.context, BypayUtils.getResourceId(BypayUtils.context,
								"layout", "upomp_bypay_keyboard_symbol"), null);
						// A new symbol pad always starts on the first page's labels and shows
						// "1/2" on the page key.
						String[] labels = this.symbols;
						this.symbolKeys[0] = ((Button) symbolPadView.findViewById(BypayUtils.getResourceId(
								BypayUtils.context, "id", "btn_symbol_0")));
						this.symbolKeys[0].setOnClickListener(this);
						this.symbolKeys[0].setOnTouchListener(this);
						this.symbolKeys[0].setText(labels[0]);
						this.symbolKeys[0].setTextSize(20.0F);
						this.symbolKeys[1] = ((Button) symbolPadView.findViewById(BypayUtils.getResourceId(
								BypayUtils.context, "id", "btn_symbol_1")));
						this.symbolKeys[1].setOnClickListener(this);
						this.symbolKeys[1].setOnTouchListener(this);
						this.symbolKeys[1].setText(labels[1]);
						this.symbolKeys[1].setTextSize(20.0F);
						this.symbolKeys[2] = ((Button) symbolPadView.findViewById(BypayUtils.getResourceId(
								BypayUtils.context, "id", "btn_symbol_2")));
						this.symbolKeys[2].setOnClickListener(this);
						this.symbolKeys[2].setOnTouchListener(this);
						this.symbolKeys[2].setText(labels[2]);
						this.symbolKeys[2].setTextSize(20.0F);
						this.symbolKeys[3] = ((Button) symbolPadView.findViewById(BypayUtils.getResourceId(
								BypayUtils.context, "id", "btn_symbol_3")));
						this.symbolKeys[3].setOnClickListener(this);
						this.symbolKeys[3].setOnTouchListener(this);
						this.symbolKeys[3].setText(labels[3]);
						this.symbolKeys[3].setTextSize(20.0F);
						this.symbolKeys[4] = ((Button) symbolPadView.findViewById(BypayUtils.getResourceId(
								BypayUtils.context, "id", "btn_symbol_4")));
						this.symbolKeys[4].setOnClickListener(this);
						this.symbolKeys[4].setOnTouchListener(this);
						this.symbolKeys[4].setText(labels[4]);
						this.symbolKeys[4].setTextSize(20.0F);
						this.symbolKeys[5] = ((Button) symbolPadView.findViewById(BypayUtils.getResourceId(
								BypayUtils.context, "id", "btn_symbol_5")));
						this.symbolKeys[5].setOnClickListener(this);
						this.symbolKeys[5].setOnTouchListener(this);
						this.symbolKeys[5].setText(labels[5]);
						this.symbolKeys[5].setTextSize(20.0F);
						this.symbolKeys[6] = ((Button) symbolPadView.findViewById(BypayUtils.getResourceId(
								BypayUtils.context, "id", "btn_symbol_6")));
						this.symbolKeys[6].setOnClickListener(this);
						this.symbolKeys[6].setOnTouchListener(this);
						this.symbolKeys[6].setText(labels[6]);
						this.symbolKeys[6].setTextSize(20.0F);
						this.symbolKeys[7] = ((Button) symbolPadView.findViewById(BypayUtils.getResourceId(
								BypayUtils.context, "id", "btn_symbol_7")));
						this.symbolKeys[7].setOnClickListener(this);
						this.symbolKeys[7].setOnTouchListener(this);
						this.symbolKeys[7].setText(labels[7]);
						this.symbolKeys[7].setTextSize(20.0F);
						this.symbolKeys[8] = ((Button) symbolPadView.findViewById(BypayUtils.getResourceId(
								BypayUtils.context, "id", "btn_symbol_8")));
						this.symbolKeys[8].setOnClickListener(this);
						this.symbolKeys[8].setOnTouchListener(this);
						this.symbolKeys[8].setText(labels[8]);
						this.symbolKeys[8].setTextSize(20.0F);
						this.symbolKeys[9] = ((Button) symbolPadView.findViewById(BypayUtils.getResourceId(
								BypayUtils.context, "id", "btn_symbol_9")));
						this.symbolKeys[9].setOnClickListener(this);
						this.symbolKeys[9].setOnTouchListener(this);
						this.symbolKeys[9].setText(labels[9]);
						this.symbolKeys[9].setTextSize(20.0F);
						this.symbolKeys[10] = ((Button) symbolPadView.findViewById(BypayUtils.getResourceId(
								BypayUtils.context, "id", "btn_symbol_10")));
						this.symbolKeys[10].setOnClickListener(this);
						this.symbolKeys[10].setOnTouchListener(this);
						this.symbolKeys[10].setText(labels[10]);
						this.symbolKeys[10].setTextSize(20.0F);
						this.symbolKeys[11] = ((Button) symbolPadView.findViewById(BypayUtils.getResourceId(
								BypayUtils.context, "id", "btn_symbol_11")));
						this.symbolKeys[11].setOnClickListener(this);
						this.symbolKeys[11].setOnTouchListener(this);
						this.symbolKeys[11].setText(labels[11]);
						this.symbolKeys[11].setTextSize(20.0F);
						this.symbolKeys[12] = ((Button) symbolPadView.findViewById(BypayUtils.getResourceId(
								BypayUtils.context, "id", "btn_symbol_12")));
						this.symbolKeys[12].setOnClickListener(this);
						this.symbolKeys[12].setOnTouchListener(this);
						this.symbolKeys[12].setText(labels[12]);
						this.symbolKeys[12].setTextSize(20.0F);
						this.symbolKeys[13] = ((Button) symbolPadView.findViewById(BypayUtils.getResourceId(
								BypayUtils.context, "id", "btn_symbol_13")));
						this.symbolKeys[13].setOnClickListener(this);
						this.symbolKeys[13].setOnTouchListener(this);
						this.symbolKeys[13].setText(labels[13]);
						this.symbolKeys[13].setTextSize(20.0F);
						this.symbolKeys[14] = ((Button) symbolPadView.findViewById(BypayUtils.getResourceId(
								BypayUtils.context, "id", "btn_symbol_14")));
						this.symbolKeys[14].setOnClickListener(this);
						this.symbolKeys[14].setOnTouchListener(this);
						this.symbolKeys[14].setText(labels[14]);
						this.symbolKeys[14].setTextSize(20.0F);
						this.symbolKeys[15] = ((Button) symbolPadView.findViewById(BypayUtils.getResourceId(
								BypayUtils.context, "id", "btn_symbol_15")));
						this.symbolKeys[15].setOnClickListener(this);
						this.symbolKeys[15].setOnTouchListener(this);
						this.symbolKeys[15].setText(labels[15]);
						this.symbolKeys[15].setTextSize(20.0F);
						this.symbolPageButton = ((Button) symbolPadView.findViewById(BypayUtils.getResourceId(
								BypayUtils.context, "id", "btn_symbol_change")));
						this.symbolPageButton.setOnClickListener(this);
						this.symbolPageButton.setText("1/2");
						// The symbol backspace gets only a click listener, so unlike the other
						// keys it never shows a touch preview.
						this.symbolKeys[17] = ((Button) symbolPadView.findViewById(BypayUtils.getResourceId(
								BypayUtils.context, "id", "btn_symbol_backspace")));
						this.symbolKeys[17].setOnClickListener(this);
						WindowManager.LayoutParams params = new WindowManager.LayoutParams(-1, -1);
						symbolPadView.setLayoutParams(params);
						this.keyboardContainer.addView(symbolPadView);
					}
					BypayUtils.feedback();
				} else {
					// Confirm copies the field text to the target button and masks it there with
					// the password transformation. It then closes the dialog and hands focus back
					// to the caller.
					if (view == this.confirmButton) {
						this.targetButton.setText(this.passwordField.getText().toString());
						this.targetButton.setTransformationMethod(PasswordTransformationMethod.getInstance());
						BypayUtils.feedback();
						dismiss();
						if (this.focusEditText != null) {
							// When an edit text is to receive focus, the input method is toggled
							// with flag 2, the HIDE_NOT_ALWAYS value of InputMethodManager. When
							// only a focus button is given, focus moves without touching the soft
							// keyboard.
							this.focusEditText.requestFocus();
							((InputMethodManager) PluginState.currentActivity.getSystemService("input_method"))
									.toggleSoftInput(0, 2);
						} else if (this.focusButton != null) {
							this.focusButton.requestFocus();
						}
						// Clearing the shared reference lets the rest of the plugin know no
						// password dialog is open. The back key path does the same.
						BypayUtils.passwordDialog = null;
					} else {
						// Key presses are routed by which static pad is non-null. Mode keys for
						// the letter and symbol pads are checked by identity first, and everything
						// else goes to handleKeyPress.
						if (numPadView == null) {
							if (letterPadView != null) {
								if (view == this.letterCaseButton) {
									// The case flag is shared plugin state, so toggling it here
									// also decides the case used by refreshLetterCase for this
									// pad.
									PluginState.upperCaseKeyboard = (!PluginState.upperCaseKeyboard);
									refreshLetterCase();
									BypayUtils.feedback();
								} else {
									handleKeyPress(((Button) view).getText().toString());
								}
							} else if (symbolPadView != null) {
								if (view == this.symbolPageButton) {
									// Flipping the page only relabels keys 0 to 15, so a key
									// pressed afterwards types its new label.
									this.secondSymbolPage = (!this.secondSymbolPage);
									refreshSymbolPage();
									BypayUtils.feedback();
								} else {
									handleKeyPress(((Button) view).getText().toString());
								}
							}
						} else
							handleKeyPress(((Button) view).getText().toString());
					}
				}
			}
		}
	}

	/**
	 * Builds the dialog in a fixed order. Views are bound first, then the shared pads are reset,
	 * the window is sized, and the number pad is inflated into the container. Click and touch
	 * handlers depend on every field set here.
	 */
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(this.layoutId);
		this.keyboardView = findViewById(BypayUtils.getResourceId(BypayUtils.context, "id", "keyborad_view"));
		this.passwordField = ((EditText) findViewById(BypayUtils.getResourceId(BypayUtils.context, "id",
				"et_psw_window")));
		this.passwordField.setHint(this.hint);
		// Seeding the field with the target's current text lets a second opening continue from the
		// earlier entry instead of starting empty.
		this.passwordField.setText(this.targetButton.getText().toString());
		this.numTabButton = ((Button) findViewById(BypayUtils.getResourceId(BypayUtils.context, "id", "btn_num")));
		this.numTabButton.setOnClickListener(this);
		this.numTabButton.setOnTouchListener(this);
		this.letterTabButton = ((Button) findViewById(BypayUtils.getResourceId(BypayUtils.context, "id", "btn_letter")));
		// When alphaKeysEnabled is false, the letter and symbol tabs are disabled, so input is
		// limited to the number pad.
		this.letterTabButton.setEnabled(this.alphaKeysEnabled);
		this.letterTabButton.setOnClickListener(this);
		this.letterTabButton.setOnTouchListener(this);
		this.symbolTabButton = ((Button) findViewById(BypayUtils.getResourceId(BypayUtils.context, "id", "btn_symbol")));
		this.symbolTabButton.setEnabled(this.alphaKeysEnabled);
		this.symbolTabButton.setOnClickListener(this);
		this.symbolTabButton.setOnTouchListener(this);
		this.confirmButton = ((Button) findViewById(BypayUtils.getResourceId(BypayUtils.context, "id", "btn_enter")));
		this.confirmButton.setOnClickListener(this);
		this.confirmButton.setOnTouchListener(this);
		// The confirm button is the size reference for previews, so onTouch needs this assignment
		// before any key is touched.
		this.sizeReferenceButton = this.confirmButton;
		// The pads are static and may still be set from an earlier dialog. They are reset so the
		// number pad below is inflated and bound to this instance's listeners and container.
		numPadView = null;
		letterPadView = null;
		symbolPadView = null;
		this.keyboardContainer = ((LinearLayout) findViewById(BypayUtils.getResourceId(BypayUtils.context, "id",
				"ll_keyboard")));
		Display display = ((WindowManager) this.context.getSystemService("window")).getDefaultDisplay();
		WindowManager.LayoutParams attributes = getWindow().getAttributes();
		// The window takes 60 percent of the screen height at full width, anchored to the bottom.
		// On a 1280-pixel-high display the height is 768 and y is 1280 - 768 = 512.
		attributes.height = ((int) (display.getHeight() * 0.6D));
		attributes.width = display.getWidth();
		attributes.x = 0;
		attributes.y = (display.getHeight() - attributes.height);
		getWindow().setAttributes(attributes);
		this.keyboardContainer.removeAllViews();
		// The statics were just nulled, so this branch always runs. It inflates a fresh, shuffled
		// number pad into the emptied container.
		if (numPadView == null) {
			numPadView = View.inflate(
					this.context,
					BypayUtils.getResourceId(BypayUtils.context, "layout", "upomp_bypay_keyboard_num"),
					null);
			bindNumberKeys(numPadView);
			WindowManager.LayoutParams params = new WindowManager.LayoutParams(-1, -1);
			numPadView.setLayoutParams(params);
			this.keyboardContainer.addView(numPadView);
		}
	}

	/**
	 * A first back-key press, not a repeat, closes the dialog and clears the shared reference. It
	 * does not copy the text to the target. The method returns false for every key.
	 */
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			dismiss();
			BypayUtils.passwordDialog = null;
		}
		return false;
	}

	/**
	 * Shows a floating preview of the touched key and hides it on release. It returns false, so
	 * onClick still receives the press. The minimum sizes are recomputed on every touch from the
	 * confirm button's current size.
	 */
	public final boolean onTouch(View view, MotionEvent event) {
		this.minKeyWidth = ((int) (this.sizeReferenceButton.getWidth() * 1.2D));
		this.minKeyHeight = ((int) (this.sizeReferenceButton.getHeight() * 1.2D));
		Button key = (Button) view;
		String label = key.getText().toString();
		int keyWidth = key.getWidth();
		int keyHeight = key.getHeight();
		// The popup is 1.2 times the key's size, but never smaller than 1.2 times the confirm
		// button. Example: a 100 by 80 key with a 150 by 90 confirm button gives a minimum of 180
		// by 108. The computed 120 by 96 is raised to 180 by 108.
		int popupWidth = (int) (keyWidth * 1.2D);
		int popupHeight = (int) (keyHeight * 1.2D);
		popupWidth = popupWidth < this.minKeyWidth ? this.minKeyWidth : popupWidth;
		popupHeight = popupHeight < this.minKeyHeight ? this.minKeyHeight : popupHeight;
		float previewTextSize = this.sizeReferenceButton.getTextSize() * 1.5F;
		int[] location = new int[2];
		key.getLocationInWindow(location);
		// The popup is centred horizontally over the key. With the key at x=200 and the widths
		// above, popupX = 200 - (180 - 100) / 2 = 160.
		int popupX = location[0] - (popupWidth - keyWidth) / 2;
		int popupY = location[1];
		// Show an enlarged preview of the pressed key above it.
		if (event.getAction() == 0) {
			Button preview = new Button(this.context);
			preview.setGravity(17);
			preview.setWidth(popupWidth);
			preview.setText(label);
			preview.setTextColor(-1);
			preview.setBackgroundResource(BypayUtils.getResourceId(BypayUtils.context, "drawable",
					"upomp_bypay_toast_bg"));
			// Only labels shorter than three characters are previewed. On a longer label no new
			// popup is made, so previewPopup keeps any earlier one.
			if (preview.getText().toString().length() < 3) {
				preview.setTextSize(previewTextSize);
				preview.setTypeface(Typeface.DEFAULT_BOLD);
				this.previewPopup = new PopupWindow(preview, -2, -2);
				// Gravity 51 is TOP|LEFT, so the offsets are window coordinates. The popup is
				// raised by 1.3 times its height: with a height of 108 and a key at y=600, it sits
				// at 600 - 140 = 460.
				this.previewPopup.showAtLocation(this.keyboardView, 51, popupX, popupY - (int) (popupHeight * 1.3D));
			}
		}
		// Action 1 is ACTION_UP. The stored popup is dismissed whenever one exists, even if it was
		// created by an earlier press.
		if ((1 == event.getAction()) && (this.previewPopup != null)) {
			this.previewPopup.dismiss();
		}
		return false;
	}
}
