/*
 * Dialog button handler for LocalBookList. Whatever button id arrives, it dismisses the
 * OptionDialog, turns off the owner's deleting flag and empties the item list passed to its
 * constructor.
 */
package com.weltetia.app.reader.util.ui.adapter;

import java.util.ArrayList;

import com.weltetia.app.reader.util.ui.view.OnDialogClickListener;
import com.weltetia.app.reader.util.ui.view.OptionDialog;

final class ClearCancelListener implements OnDialogClickListener {
    final LocalBookList owner;
    final ArrayList items;

    ClearCancelListener(LocalBookList owner, ArrayList items) {
        this.owner = owner;
        this.items = items;
    }

    public final void onClick(OptionDialog optionDialog, int id) {
        optionDialog.dismiss();
        owner.deleting = false;
        items.clear();
    }
}
