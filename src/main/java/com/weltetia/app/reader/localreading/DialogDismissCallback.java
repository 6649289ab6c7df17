/*
 * Runs when the OptionDialog reports a cancel instead of a button click. Like the button
 * listeners, it sets the TaskStatus field cancelled to false, and it does not call dismiss.
 */
package com.weltetia.app.reader.localreading;

import com.weltetia.app.reader.action.TaskStatus;
import com.weltetia.app.reader.util.ui.view.OnDialogCancelListener;
import com.weltetia.app.reader.util.ui.view.OptionDialog;

final class DialogDismissCallback implements OnDialogCancelListener {
    final TaskStatus readerState;

    DialogDismissCallback(TaskStatus taskStatus) {
        this.readerState = taskStatus;
    }

    @Override // com.weltetia.app.reader.util.ui.view.OnDialogCancelListener
    public final void onCancel(OptionDialog optionDialog) {
        this.readerState.cancelled = false;
    }
}
