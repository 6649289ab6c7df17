/*
 * Receives clicks on the two items of the shop menu popup.
 */
package com.weltetia.app.reader.util.ui.view;

public interface ShopMenuListener {
	
	public void onFirstItemClick();

	public void onSecondItemClick();
	
}
