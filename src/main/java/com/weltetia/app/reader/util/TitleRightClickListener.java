/*
 * Starts the bookshelf activity when the title's right button is clicked, using the activity held
 * by the listener.
 */
package com.weltetia.app.reader.util;

import android.content.Intent;
import android.view.View;

import com.weltetia.app.reader.activity.JDMyLocalResActivity;

/**
 * Click on the title's right (home) button: back to the bookshelf, closing the screens above it.
 */
final class TitleRightClickListener implements View.OnClickListener {
	final MyActivity activity;

	TitleRightClickListener(MyActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent(activity, JDMyLocalResActivity.class);
		// With CLEAR_TOP, a bookshelf already in the task comes forward and every activity above
		// it, this one included, is finished.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
	}
}
