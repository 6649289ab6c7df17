/*
 * Handles a choice from the year menu by storing the item id in PluginState.intBC, turning it back
 * into a year in PluginState.defaultYear and putting fixed text into the year view.
 */
package com.unionpay.upomp.bypay.other;

import android.view.MenuItem;

import com.unionpay.upomp.bypay.activity.AddCardActivity;

import java.util.Date;

public final class YearMenuItemClickListener implements MenuItem.OnMenuItemClickListener {
    final AddCardActivity activity;

    public YearMenuItemClickListener(AddCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        PluginState.intBC = item.getItemId();
        final int selectedId = PluginState.intBC;

        // Only ids 0 to 9 set defaultYear. For example, id 3 gives the current year plus 3, while
        // an id outside that range leaves defaultYear unchanged.
        for(int i = 0; i < 10; ++i) {
            if (i == selectedId) {
                PluginState.defaultYear = "" + (i + (new Date()).getYear() + 1900);
                break;
            }
        }

        AddCardActivity.getYearView().setText("**");
        return false;
    }
}
