/*
 * Dialog listener that opens EShoppingCarActivity from the stored activity and then dismisses the
 * shared CartUtils.dialog, which DialogShowTask assigned when the dialog was shown.
 */
package com.weltetia.app.reader.util;

import android.content.Intent;

import com.weltetia.app.reader.shopping.EShoppingCarActivity;
import com.weltetia.app.reader.util.ui.view.OnDialogClickListener;
import com.weltetia.app.reader.util.ui.view.OptionDialog;

final class CartPositiveClick implements OnDialogClickListener {
	final MyActivity activity;

	CartPositiveClick(MyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(OptionDialog dialog, int which) {
		Intent intent = new Intent(activity, EShoppingCarActivity.class);
		activity.startActivity(intent);
		CartUtils.dialog.dismiss();
	}
}
