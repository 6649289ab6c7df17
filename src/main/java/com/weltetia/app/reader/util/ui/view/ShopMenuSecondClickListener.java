/*
 * Forwards a click on the popup's second item to its menu listener, if one is set, then always
 * dismisses the popup.
 */
package com.weltetia.app.reader.util.ui.view;

import android.view.View;

final class ShopMenuSecondClickListener implements View.OnClickListener {

	ShopMenuSecondClickListener(ShopMenuPopup shopMenuPopup) {
		popup = shopMenuPopup;
	}

	final ShopMenuPopup popup;
	
	@Override
	public final void onClick(View v) {
		if (null != popup.menuListener) {
			popup.menuListener.onSecondItemClick();
		}
		popup.dismiss();
	}

}
