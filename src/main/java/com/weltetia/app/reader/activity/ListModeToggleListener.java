package com.weltetia.app.reader.activity;

import android.view.View;
import android.widget.ImageView;

import com.weltetia.app.reader.ch360shoujizhushou.d30009886.R;
import com.weltetia.app.reader.util.ui.adapter.LocalBookList;

import java.util.ArrayList;

final class ListModeToggleListener implements View.OnClickListener {
    final JDMyLocalResActivity activity;
    final ImageView toggleView;

    ListModeToggleListener(JDMyLocalResActivity activity, ImageView toggleView) {
        this.activity = activity;
        this.toggleView = toggleView;
    }

    @Override
    public final void onClick(View v) {
        // The books are read from the page shown before the switch, so the same list can be handed
        // to the newly shown page at the end.
        ArrayList items = ((LocalBookList) this.activity.tabGroup.getCurrentItem()).getBookList();
        // Page 0 is the list page (listTab) and page 1 is the grid page (gridTab), as in the
        // activity's setup. The icon is set to the mode a further tap would switch to.
        if (this.activity.isList_show_mode) {
            this.activity.isList_show_mode = false;
            if (this.activity.gridTab.getAdapter() != null) {
                this.activity.gridTab.getAdapter().notifyDataSetChanged();
            }
            this.activity.tabGroup.selectTab(1);
            this.toggleView.setImageResource(R.drawable.icon_local_list_mode_default);
        } else {
            this.activity.isList_show_mode = true;
            if (this.activity.listTab.getAdapter() != null) {
                this.activity.listTab.getAdapter().notifyDataSetChanged();
            }
            this.activity.tabGroup.selectTab(0);
            this.toggleView.setImageResource(R.drawable.icon_local_grid_mode_default);
        }
        // Persists the new isList_show_mode. commit() writes synchronously before the list is moved.
        this.activity.preferences.edit().putBoolean("local_isList_show_mode", this.activity.isList_show_mode).commit();
        ((LocalBookList) this.activity.tabGroup.getCurrentItem()).setBookList(items);
    }
}
