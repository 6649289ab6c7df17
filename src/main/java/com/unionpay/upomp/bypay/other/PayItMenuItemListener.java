/*
 * Stores the picked context-menu item's id in PluginState.intBB and masks the visible month field
 * with two asterisks.
 */
package com.unionpay.upomp.bypay.other;

import android.view.MenuItem;

import com.unionpay.upomp.bypay.activity.PayItActivity;

public final class PayItMenuItemListener implements MenuItem.OnMenuItemClickListener {
	final PayItActivity activity;

	public PayItMenuItemListener(PayItActivity pay_it_activity) {
		activity = pay_it_activity;
	}

	@Override
	public final boolean onMenuItemClick(MenuItem menuitem) {
		PluginState.intBB = menuitem.getItemId();
		PayItActivity.monthView.setText("**");
		// Returning false lets the menu continue its normal click processing.
		return false;
	}
	
}
