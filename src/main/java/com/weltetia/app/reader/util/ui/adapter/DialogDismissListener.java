/*
 * Closes the OptionDialog whichever button id is clicked, with no other effect on LocalBookList.
 */
package com.weltetia.app.reader.util.ui.adapter;

import com.weltetia.app.reader.util.ui.view.OnDialogClickListener;
import com.weltetia.app.reader.util.ui.view.OptionDialog;

final class DialogDismissListener implements OnDialogClickListener {
    final LocalBookList owner;

    DialogDismissListener(LocalBookList owner) {
        this.owner = owner;
    }

    public void onClick(OptionDialog optionDialog, int id) {
        optionDialog.dismiss();
    }
}
