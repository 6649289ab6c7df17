/*
 * Opens RegisterActivity from the login screen with an explicit intent; the login activity is not
 * finished, so it stays on the back stack.
 */
package com.weltetia.app.reader.login;

import android.content.Intent;
import android.view.View;

/**
 * 跳转注册
 */
final class RegisterNavigationClickListener implements View.OnClickListener {
	final LoginActivity activity;

	RegisterNavigationClickListener(LoginActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		Intent intent = new Intent(activity, RegisterActivity.class);
		activity.startActivity(intent);
	}
}
