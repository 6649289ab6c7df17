/*
 * Starts JDMyAccountActivity from the activity it holds whenever a view it is set on is clicked;
 * the clicked view itself is not read.
 */
package com.weltetia.app.reader.util;

import android.content.Intent;
import android.view.View;

import com.weltetia.app.reader.activity.JDMyAccountActivity;

/**
 * Click on the title's account button: opens the account screen.
 */
final class GotoMyJdClickListener implements View.OnClickListener {
	final MyActivity activity;

	GotoMyJdClickListener(MyActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.startActivity(new Intent(activity, JDMyAccountActivity.class));
	}
}
