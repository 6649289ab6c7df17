/*
 * Static cart helpers and shared cart state. addToCart enforces a size cap and posts an
 * AddToCartTask to the UI thread, which calls showAddDialog to build the confirmation dialog. The
 * dialog is shown by a DialogShowTask that stores it in the static dialog field, where both button
 * listeners find it.
 */
package com.weltetia.app.reader.util;

import com.weltetia.app.reader.ch360shoujizhushou.d30009886.R;
import com.weltetia.app.reader.helpers.ToastUtil;
import com.weltetia.app.reader.data.db.CartDatabase;
import com.weltetia.app.reader.model.BookInfo2;
import com.weltetia.app.reader.util.ui.view.OptionDialog;
import com.weltetia.app.reader.util.ui.view.OptionDialogBuilder;

public final class CartUtils {
	/**
	 * Holds the last dialog shown by showAddDialog and is overwritten on each show.
	 */
	static OptionDialog dialog = null;
	public static boolean addedFlag = false;
	public static WrappedJsonArray cart;
	public static String currencySymbol = "¥";
	public static boolean needsRefresh = false;

	public static void addToCart(long bookId, BookInfo2 product,
			MyActivity activity) {
		// The cap is checked before the task runs. With 51 or more rows the add is refused, so a
		// cart holding exactly 50 can still grow to 51.
		if (CartDatabase.getCount() > 50) {
			ToastUtil.show(activity.getString(R.string.product_num_out));
		} else {
			activity.runOnUiThread(new AddToCartTask(product, activity, bookId));
		}
	}

	public static void showAddDialog(MyActivity activity, BookInfo2 product,
			String title, String message) {
		OptionDialogBuilder builder = new OptionDialogBuilder(activity);
		builder.titleText = title;
		builder.messageText = "《" + product.bookName + "》" + message;
		// Listeners are paired by slot: the negative slot carries product_add_positive and opens
		// the cart, and the positive slot carries product_add_negative and only dismisses.
		builder.setNegativeButtonRes(R.string.product_add_positive,
				new CartPositiveClick(activity));
		builder.setPositiveButtonRes(R.string.product_add_negative,
				new CartNegativeClick());
		builder.cancelable = true;
		activity.runOnUi(new DialogShowTask(builder));
	}
}
