/*
 * Dialog button handler that sets the TaskStatus field cancelled to false and then dismisses the
 * dialog. The same TaskStatus instance may be handed to several listeners in this package, and
 * each writes that same value.
 */
package com.weltetia.app.reader.localreading;

import com.weltetia.app.reader.action.TaskStatus;
import com.weltetia.app.reader.util.ui.view.OnDialogClickListener;
import com.weltetia.app.reader.util.ui.view.OptionDialog;

final class DialogCancelListener implements OnDialogClickListener {
    final TaskStatus readerState;

    DialogCancelListener(TaskStatus taskStatus) {
        this.readerState = taskStatus;
    }

    @Override // com.weltetia.app.reader.util.ui.view.OnDialogClickListener
    public final void onClick(OptionDialog optionDialog, int i) {
        this.readerState.cancelled = false;
        optionDialog.dismiss();
    }
}
