/*
 * Handles a choice from the card-type menu of the add-card screen by storing the chosen item's id
 * in PluginState.intBB and putting fixed text into the card-type view.
 */
package com.unionpay.upomp.bypay.other;

import android.view.MenuItem;

import com.unionpay.upomp.bypay.activity.AddCardActivity;

public final class CardTypeMenuListener implements MenuItem.OnMenuItemClickListener {
    final AddCardActivity activity;

    public CardTypeMenuListener(AddCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        PluginState.intBB = item.getItemId();
        AddCardActivity.getCardTypeView().setText("**");
        // Returning false leaves the click unconsumed, so the menu's normal handling still runs.
        return false;
    }
}
