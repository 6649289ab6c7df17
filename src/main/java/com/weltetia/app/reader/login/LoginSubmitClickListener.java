/*
 * On click, calls LoginActivity.submitLogin; any Exception it throws is printed instead of
 * propagating.
 */
package com.weltetia.app.reader.login;

import android.view.View;

/**
 * 登陆点击监听器
 */
final class LoginSubmitClickListener implements View.OnClickListener {
	final LoginActivity activity;

	LoginSubmitClickListener(LoginActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		try {
			LoginActivity.submitLogin(activity);
		} catch (Exception e) {
			e.printStackTrace();

		}
	}
}
