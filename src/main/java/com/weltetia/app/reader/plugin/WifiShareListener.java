/*
 * Click handler for the wifi share footer button, created by FontManagerPage.bindListView.
 */
package com.weltetia.app.reader.plugin;

import android.view.View;

final class WifiShareListener implements View.OnClickListener {

	final FontManagerPage page;

	WifiShareListener(FontManagerPage page) {
		this.page = page;
	}

	public void onClick(View paramView) {
	}
}
