package com.weltetia.app.reader.shopping;

import com.weltetia.app.reader.util.ui.view.OnDialogClickListener;
import com.weltetia.app.reader.util.ui.view.OptionDialog;

// 删除确认对话框的点击监听
final class ClearCartListener implements OnDialogClickListener {
	/**
	 * Cancel button of the delete confirmation: closes the dialog and drops the selection; nothing
	 * is deleted.
	 */
	ClearCartListener(EShoppingCarActivity paramEShoppingCarActivity) {
		this.activity = paramEShoppingCarActivity;
	}

	@Override
	public final void onClick(OptionDialog paramOptionDialog, int paramInt) {
		paramOptionDialog.dismiss();
		this.activity.editButton.setText("删 除");
		// The chosen books are unchecked before the selection is cleared.
		for (Object book : this.activity.selectedBooks)
			((CartItem) book).selected = false;
		this.activity.selectedBooks.clear();
		// Redraws rows so no item still shows as selected.
		this.activity.listController.getAdapter().notifyDataSetChanged();
	}

	final EShoppingCarActivity activity;
}
