/*
 * Cancel listener for an OptionDialog that only dismisses it; the activity it keeps is not used
 * here.
 */
package com.weltetia.app.reader.shopping;

import com.weltetia.app.reader.util.ui.view.OnDialogCancelListener;
import com.weltetia.app.reader.util.ui.view.OptionDialog;

// 对话框取消时关闭
final class DismissDialogListener implements OnDialogCancelListener {
	DismissDialogListener(EShoppingCarActivity paramEShoppingCarActivity) {
		this.activity = paramEShoppingCarActivity;
	}

	@Override
	public final void onCancel(OptionDialog paramOptionDialog) {
		paramOptionDialog.dismiss();
	}
	
	final EShoppingCarActivity activity;
}
