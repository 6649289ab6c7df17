/*
 * Copies the remember-user checkbox state into LoginActivity.remember, reacting only to the
 * remember_user button.
 */
package com.weltetia.app.reader.login;

import android.widget.CompoundButton;

import com.weltetia.app.reader.ch360shoujizhushou.d30009886.R;

/**
 * 记住用户的监听器
 */
final class RememberUserCheckListener implements CompoundButton.OnCheckedChangeListener {
	final LoginActivity activity;

	RememberUserCheckListener(LoginActivity activity) {
		this.activity = activity;
	}

	public void onCheckedChanged(CompoundButton paramCompoundButton, boolean paramBoolean) {
		switch (paramCompoundButton.getId()) {
		case R.id.remember_user: {
			if (paramBoolean) {
				activity.remember = true;
			} else {
				// Unchecking does not change autoLogin, even though checking auto login forces
				// this box on.
				activity.remember = false;
				boolean isAutoLogin = activity.autoLogin;
			}
		}
			break;
		default:
			break;
		}
	}

}
