package com.weltetia.app.reader.util.ui.adapter;

import android.view.View;

import com.weltetia.app.reader.ch360shoujizhushou.d30009886.R;

final class SortOptionClickListener implements View.OnClickListener {
    final LocalBookList owner;

    SortOptionClickListener(LocalBookList owner) {
        this.owner = owner;
    }

    /**
     * The three options map to sort types 1, 2 and 3. An unknown id keeps the previous sortType,
     * yet the list is still re-sorted and the menu still closes.
     */
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_item1:
                owner.sortType = 1;
                break;
            case R.id.dialog_item2:
                owner.sortType = 2;
                break;
            case R.id.dialog_item3:
                owner.sortType = 3;
                break;
        }
        owner.reloadBooks(owner.sortType, true);
        if (owner.sortMenu != null && owner.sortMenu.isShowing()) {
            owner.sortMenu.dismiss();
        }
    }
}
