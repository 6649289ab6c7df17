/*
 * On click, stores a new ParamSetter under the "thirdLogin" key in AppSettings; this listener does
 * nothing else.
 */
package com.weltetia.app.reader.login;

import android.view.View;

import com.weltetia.app.reader.util.AppSettings;
import com.weltetia.app.reader.util.ParamSetter;

final class ThirdLoginClickListener implements View.OnClickListener {
	final LoginActivity activity;

	ThirdLoginClickListener(LoginActivity activity) {
		this.activity = activity;
	}

	public void onClick(View paramView) {
		AppSettings.setParam("thirdLogin", new ParamSetter());

	}
}
