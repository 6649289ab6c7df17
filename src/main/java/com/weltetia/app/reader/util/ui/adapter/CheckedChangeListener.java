/*
 * Copies a compound button's checked state into LocalBookList.deleting, true when checked and
 * false otherwise. The clear dialogs also reset that flag to false.
 */
package com.weltetia.app.reader.util.ui.adapter;

import android.widget.CompoundButton;

final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    final LocalBookList owner;

    CheckedChangeListener(LocalBookList owner) {
        this.owner = owner;
    }

    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            owner.deleting = true;
        } else {
            owner.deleting = false;
        }
    }
}
