/*
 * Runs the account registration form. onCreate binds the four inputs and gives each a focus
 * listener, the agree checkbox gets its own listener, and the submit button calls register.
 * register validates every field and sends a request with the hashed password through
 * checkRsaWithMode. After success, onRegisterSucceed sends a login request the same way. Results
 * arrive through callback objects, which report back via showRegisterSucceed, showError, showToast
 * and showMessage; these post their UI work with runOnUi.
 */
package com.weltetia.app.reader.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.weltetia.app.reader.ch360shoujizhushou.d30009886.R;
import com.weltetia.app.reader.client.ApiClient;
import com.weltetia.app.reader.util.MyActivity;
import com.weltetia.app.reader.util.RequestTask;
import com.weltetia.app.reader.util.TextColorizer;
import com.weltetia.app.reader.util.ui.view.OptionDialogBuilder;

/**
 * The register screen, opened from the login screen: name, password twice and mobile number;
 * registers through the key handshake, then logs the new user in and saves the login.
 */
public class RegisterActivity extends MyActivity {
	Button submitButton;
	EditText usernameInput, passwordInput, confirmPasswordInput, phoneInput;
	/** Set while a register request is out, so a second tap sends nothing. */
	boolean submitting;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_activity);
		setTitleText(getString(R.string.register_title));
		usernameInput = (EditText) findViewById(R.id.register_input_name);
		passwordInput = (EditText) findViewById(R.id.register_input_password);
		confirmPasswordInput = (EditText) findViewById(R.id.register_input_confirm);
		phoneInput = (EditText) findViewById(R.id.register_input_phone);
		submitButton = (Button) findViewById(R.id.register_submit);

		usernameInput.setOnFocusChangeListener(new RegisterCodeFocusListener(this));
		passwordInput.setOnFocusChangeListener(new RegisterPasswordFocusListener(this));
		confirmPasswordInput.setOnFocusChangeListener(new RegisterConfirmFocusListener(this));
		phoneInput.setOnFocusChangeListener(new RegisterPhoneFocusListener(this));
		((CheckBox) findViewById(R.id.show_password)).setOnCheckedChangeListener(new ShowPasswordCheckListener(this));
		((CheckBox) findViewById(R.id.register_agree)).setOnCheckedChangeListener(new EnableButtonCheckListener(this));
		findViewById(R.id.register_protocol).setOnClickListener(new RegisterProtocolClickListener(this));
		submitButton.setOnClickListener(new RegisterClickListener(this));
	}

	@Override
	public final void initCartViews() {
	}

	/** The account name: 4 to 20 letters, digits or underscores. True when it is wrong. */
	final boolean validateCode() {
		// The text is trimmed before matching, so surrounding spaces are accepted; \w means
		// letters, digits and underscore. Example: "ab_12" passes, "ab" fails for being under 4.
		return markError(usernameInput, !usernameInput.getText().toString().trim().matches("\\w{4,20}"),
				R.string.register_name_error);
	}

	final boolean validatePassword() {
		// Length of the raw, untrimmed text, so spaces count; 6 to 20 characters pass.
		int length = passwordInput.getText().toString().length();
		return markError(passwordInput, length < 6 || length > 20, R.string.register_password_error);
	}

	final boolean validateConfirm() {
		// Exact comparison of the untrimmed texts, so a single differing character, even a space,
		// marks the confirm field.
		return markError(confirmPasswordInput,
				!confirmPasswordInput.getText().toString().equals(passwordInput.getText().toString()),
				R.string.register_confirm_error);
	}

	final boolean validatePhone() {
		// After trimming, the number must be a 1 followed by exactly ten digits; a 10-digit number
		// fails.
		return markError(phoneInput, !phoneInput.getText().toString().trim().matches("1\\d{10}"),
				R.string.register_phone_error);
	}

	/**
	 * Sets the error only when wrong and returns the flag unchanged, so callers can combine the
	 * results.
	 */
	private boolean markError(EditText input, boolean wrong, int messageRes) {
		if (wrong)
			input.setError(TextColorizer.createColoredText(getString(messageRes)));
		return wrong;
	}

	/** Sends the register request once every field is valid. */
	final void register() {
		// The non-short-circuit | runs all four checks, so every wrong field gets its error at
		// once; with || only the first wrong field would be marked.
		boolean wrong = validateCode() | validatePassword() | validateConfirm() | validatePhone();
		// submitting is set before the request goes out, so later taps return here.
		if (wrong || submitting)
			return;
		submitting = true;
		RequestTask request = ApiClient.createRegisterRequest(usernameInput.getText().toString().trim(),
				LoginActivity.hashPassword(passwordInput.getText().toString()), phoneInput.getText().toString().trim());
		request.setNotifyUser(true);
		request.setShowProgress(true);
		// The listener is attached before the request is handed to checkRsaWithMode, which also
		// gets a success and a failure callback.
		request.setListener(new RegisterResponseCallback(this, request));
		checkRsaWithMode(new RegisterSignupEncodeCallback(this, request, createTaskRunner()),
				new RegisterSignupFailureCallback(this), true);
	}

	/** Logs the new user in; the answer's pin goes to showRegisterSucceed. */
	final void onRegisterSucceed() {
		// Uses the same trimmed name and hashed password as the register request, so the login is
		// for the account just created.
		RequestTask request = ApiClient.createLoginRequest(usernameInput.getText().toString().trim(),
				LoginActivity.hashPassword(passwordInput.getText().toString()));
		request.setNotifyUser(true);
		request.setListener(new RegisterLoginResponseCallback(this, request));
		checkRsaWithMode(new RegisterLoginEncodeCallback(this, request, createTaskRunner()),
				new RegisterLoginFailureCallback(this), true);
	}

	final void showRegisterSucceed(String pin) {
		// Posted with runOnUi, so callbacks off the main thread can call it.
		runOnUi(new RegisterSuccessTask(this, pin));
	}

	final void showError(String message) {
		// The dialog has one OK button that dismisses it; it is built here and shown on the UI
		// thread.
		OptionDialogBuilder dialog = new OptionDialogBuilder(this);
		dialog.titleRes = R.string.register;
		dialog.messageText = message;
		dialog.setPositiveButtonRes(R.string.ok, new DialogDismissListener(this));
		runOnUi(new DialogShowTask(this, dialog));
	}

	final void showToast(String message) {
		runOnUi(new RegisterToastTask(this, message));
	}

	final void showMessage(String message) {
		runOnUi(new RegisterShortToastTask(this, message));
	}
}
