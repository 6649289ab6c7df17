/*
 * Handles a click in RegisterActivity by handing a RegisterOwnerRunnable, built around this
 * listener, to the activity's runOnUi.
 */
package com.weltetia.app.reader.login;

import android.view.View;

final class RegisterClickListener implements View.OnClickListener {
	final RegisterActivity activity;

	RegisterClickListener(RegisterActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		activity.runOnUi(new RegisterOwnerRunnable(this));
	}

}
