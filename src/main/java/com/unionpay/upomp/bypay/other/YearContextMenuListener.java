/*
 * Builds a context menu of ten consecutive years, starting with the current year, with each item
 * wired to the activity's yearItemClickListener.
 */
package com.unionpay.upomp.bypay.other;

import android.view.ContextMenu;
import android.view.View;

import com.unionpay.upomp.bypay.activity.AddCardActivity;
import com.unionpay.upomp.bypay.util.BypayUtils;

import java.util.Date;

public final class YearContextMenuListener implements View.OnCreateContextMenuListener {
    final AddCardActivity activity;

    public YearContextMenuListener(AddCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCreateContextMenu(ContextMenu menu, View view,
            ContextMenu.ContextMenuInfo info) {
        // Date.getYear counts years from 1900, so adding 1900 gives the full calendar year.
        int currentYear = (new Date()).getYear() + 1900;

        for(int i = 0; i < 10; ++i) {
            menu.setHeaderTitle(this.activity.getResources().getString(BypayUtils.getResourceId(BypayUtils.context, "string", "upomp_bypay_pay_it_selectyy")));
            // Each item's id and order are both the offset i, so id 0 is this year and id 9 is
            // nine years ahead; YearMenuItemClickListener rebuilds the year from that id.
            menu.add(0, i, i, "" + (currentYear + i)).setOnMenuItemClickListener(this.activity.yearItemClickListener);
        }

    }
}
