/*
 * Mirrors the auto-login checkbox into LoginActivity.autoLogin and forces the remember-user box on
 * whenever auto login is switched on.
 */
package com.weltetia.app.reader.login;

import android.widget.CompoundButton;

/**
 * 自动登录监听器，勾选时同时勾选记住用户
 */
final class AutoLoginCheckListener implements CompoundButton.OnCheckedChangeListener {
	final LoginActivity activity;

	AutoLoginCheckListener(LoginActivity activity) {
		this.activity = activity;
	}

	public void onCheckedChanged(CompoundButton paramCompoundButton, boolean paramBoolean) {
		activity.autoLogin = paramBoolean;
		// Turning auto login off leaves the remember box unchanged.
		if (paramBoolean) {
			activity.rememberUserBox.setChecked(paramBoolean);
		}

	}
}
