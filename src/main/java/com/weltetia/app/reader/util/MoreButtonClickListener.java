/*
 * Starts MoreActivity from the activity it holds whenever a view it is set on is clicked; the
 * clicked view itself is not read.
 */
package com.weltetia.app.reader.util;

import android.content.Intent;
import android.view.View;

import com.weltetia.app.reader.activity.MoreActivity;

/**
 * Click on the title's right button: opens the more screen.
 */
final class MoreButtonClickListener implements View.OnClickListener {
	final MyActivity activity;

	MoreButtonClickListener(MyActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.startActivity(new Intent(activity, MoreActivity.class));
	}
}
