package com.weltetia.app.reader.shopping;

import com.weltetia.app.reader.util.ui.view.OnDialogClickListener;
import com.weltetia.app.reader.util.ui.view.OptionDialog;

// 删除确认对话框的点击监听
final class ClearCartListener implements OnDialogClickListener {
	/**
	 * Runs when the clear-cart confirmation is accepted.
	 */
	ClearCartListener(EShoppingCarActivity paramEShoppingCarActivity) {
		this.activity = paramEShoppingCarActivity;
	}

	@Override
	public final void onClick(OptionDialog paramOptionDialog, int paramInt) {
		paramOptionDialog.dismiss();
		this.activity.editButton.setText("删 除");
		EShoppingCarActivity.access$2400(this.activity);
		// selectedBooks is handed on before it is cleared, so the call still sees the chosen
		// books.
		EShoppingCarActivity.access$1600(this.activity.selectedBooks);
		this.activity.selectedBooks.clear();
		// Redraws rows so no item still shows as selected.
		this.activity.listController.getAdapter().notifyDataSetChanged();
	}

	final EShoppingCarActivity activity;
}
