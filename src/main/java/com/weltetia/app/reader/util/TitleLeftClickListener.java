/*
 * Ends the given activity when the title's left button is clicked, which returns to the screen
 * below it in the task.
 */
package com.weltetia.app.reader.util;

import android.view.View;

/**
 * Click on the title's left (back) button: closes the screen.
 */
final class TitleLeftClickListener implements View.OnClickListener {
	final MyActivity activity;

	TitleLeftClickListener(MyActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.finish();
	}
}
