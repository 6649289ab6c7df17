/*
 * Dialog listener that dismisses the shared CartUtils.dialog rather than the dialog it is passed,
 * so that field must already be set.
 */
package com.weltetia.app.reader.util;

import com.weltetia.app.reader.util.ui.view.OnDialogClickListener;
import com.weltetia.app.reader.util.ui.view.OptionDialog;

final class CartNegativeClick implements OnDialogClickListener {
	CartNegativeClick() {
	}

	@Override
	public void onClick(OptionDialog dialog, int which) {
		CartUtils.dialog.dismiss();
	}
}
