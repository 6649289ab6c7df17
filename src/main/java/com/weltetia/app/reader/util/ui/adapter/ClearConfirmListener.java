/*
 * Runs when an OptionDialog is cancelled. It dismisses the dialog, clears LocalBookList.deleting
 * and empties the item list it was given, so the next deletion starts with no books selected.
 */
package com.weltetia.app.reader.util.ui.adapter;

import java.util.ArrayList;

import com.weltetia.app.reader.util.ui.view.OnDialogCancelListener;
import com.weltetia.app.reader.util.ui.view.OptionDialog;

final class ClearConfirmListener implements OnDialogCancelListener {
    final LocalBookList owner;
    final ArrayList items;

    ClearConfirmListener(LocalBookList owner, ArrayList items) {
        this.owner = owner;
        this.items = items;
    }

    public final void onCancel(OptionDialog optionDialog) {
        optionDialog.dismiss();
        owner.deleting = false;
        items.clear();
    }
}
