/*
 * Builds, inside the Runnable handed to the activity's runOnUi, a dialog holding a one-line text
 * field and two buttons, and reports the user's choice through the StringCallback.
 */
package com.weltetia.app.reader.util;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

/**
 * Asks the user for the recommender's code before an order (it may stay empty) and hands the
 * text to the callback.
 */
public final class DialogHelper {
	public static void showInputDialog(final MyActivity activity, final StringCallback callback) {
		activity.runOnUi(new Runnable() {
			@Override
			public void run() {
				final EditText input = new EditText(activity);
				// One line only, so pressing Enter cannot put a line break into the code.
				input.setSingleLine(true);
				new AlertDialog.Builder(activity)
						.setTitle("请输入推荐人编号（可不填）")
						.setView(input)
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Trimmed, so " 123 " arrives as "123"; an untouched field arrives
								// as "".
								callback.onResult(input.getText().toString().trim());
							}
						})
						.setNegativeButton("跳过", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Skip sends the same "" as an empty confirm. Closing the dialog
								// with back runs neither listener, so the callback is not called
								// then.
								callback.onResult("");
							}
						})
						.show();
			}
		});
	}
}
