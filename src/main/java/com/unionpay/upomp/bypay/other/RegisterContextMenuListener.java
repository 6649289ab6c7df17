/*
 * Builds the register screen's context menu from the strings in PluginState.pendingList, one item
 * per entry. Every item shares the activity's menuItemListener.
 */
package com.unionpay.upomp.bypay.other;

import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;

import com.unionpay.upomp.bypay.activity.RegisterActivity;

public final class RegisterContextMenuListener implements View.OnCreateContextMenuListener {
	final RegisterActivity activity;

	public RegisterContextMenuListener(RegisterActivity registeractivity) {
		activity = registeractivity;
	}

	@Override
	public final void onCreateContextMenu(ContextMenu contextmenu, View view,
			android.view.ContextMenu.ContextMenuInfo contextmenuinfo) {
		// Each item's id and order equal its list index, so an id can index back into pendingList.
		// An empty list gives an empty menu.
		for (int i = 0; i < PluginState.pendingList.size(); i++) {
			MenuItem menuitem = contextmenu.add(0, i, i,
					((String) PluginState.pendingList.get(i)).toString());
			menuitem.setOnMenuItemClickListener(activity.menuItemListener);
		}
	}
}
