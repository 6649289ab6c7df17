/*
 * Handles a tap in a cart item's action dialog. It closes the dialog if it is showing and takes
 * the CartItem kept as the dialog's tag. By the tapped view's id it then opens that book's info,
 * or deletes the book from CartDatabase and reloads the cart.
 */
package com.weltetia.app.reader.shopping;

import android.view.View;

import com.weltetia.app.reader.ch360shoujizhushou.d30009886.R;
import com.weltetia.app.reader.data.db.CartDatabase;

// 对话框按钮点击监听
final class CartItemClickListener implements View.OnClickListener {
	CartItemClickListener(EShoppingCarActivity paramEShoppingCarActivity) {
		this.activity = paramEShoppingCarActivity;
	}

	@Override
	public final void onClick(View paramView) {
		if ((this.activity.actionDialog != null)
				&& (this.activity.actionDialog
						.isShowing())) {
			this.activity.actionDialog.dismiss();
		}
		Object localObject = this.activity.actionDialog.getTag();
		// Any other tag, or any other view id, does nothing.
		if ((localObject instanceof CartItem)) {
			switch (paramView.getId()) {
			case R.id.dialog_item1:
				this.activity
						.openBookInfo(localObject);
				break;
			case R.id.dialog_item2:
				CartDatabase.deleteBooks(new String[] { String
						.valueOf(((CartItem) localObject).bookId) });
				this.activity.loadCart();
				break;
			}
		}
	}

	final EShoppingCarActivity activity;
}
