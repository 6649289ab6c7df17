/*
 * Fills the pay-it screen's context menu with twelve month entries taken from
 * PluginState.monthNames. Every entry is routed to the activity's shared menuItemListener.
 */
package com.unionpay.upomp.bypay.other;

import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;

import com.unionpay.upomp.bypay.activity.PayItActivity;
import com.unionpay.upomp.bypay.util.BypayUtils;

public final class PayItContextMenuListener implements
		View.OnCreateContextMenuListener {
	final PayItActivity activity;

	public PayItContextMenuListener(PayItActivity payitactivity) {
		activity = payitactivity;
	}

	@Override
	public final void onCreateContextMenu(ContextMenu contextmenu, View view,
			android.view.ContextMenu.ContextMenuInfo contextmenuinfo) {
		// Each item's id and order both equal its index, 0 to 11. monthNames must therefore hold
		// at least 12 entries.
		for (int i = 0; i < 12; i++) {
			// The header is set again on every pass, but the value stays the same.
			contextmenu.setHeaderTitle(activity.getResources().getString(
					BypayUtils.getResourceId(BypayUtils.context,
							"string", "upomp_bypay_pay_it_selectmm")));
			MenuItem menuitem = contextmenu.add(0, i, i,
					PluginState.monthNames[i]);
			menuitem.setOnMenuItemClickListener(activity.menuItemListener);
		}
	}
}
