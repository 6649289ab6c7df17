/*
 * When the delete dialog's button is clicked, starts a DeleteThread. LocalBookList.deleteBooks
 * then runs off the click thread with the items captured in the constructor.
 */
package com.weltetia.app.reader.util.ui.adapter;

import java.util.ArrayList;

import com.weltetia.app.reader.util.ui.view.OnDialogClickListener;
import com.weltetia.app.reader.util.ui.view.OptionDialog;

final class DeleteConfirmListener implements OnDialogClickListener {
    final LocalBookList owner;
    final ArrayList items;

    DeleteConfirmListener(LocalBookList owner, ArrayList items) {
        this.owner = owner;
        this.items = items;
    }

    public final void onClick(OptionDialog optionDialog, int id) {
        new DeleteThread(this).start();
    }
}
