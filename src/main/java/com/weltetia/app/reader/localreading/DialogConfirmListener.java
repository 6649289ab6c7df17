/*
 * Dialog button handler that sets the supplied TaskStatus field cancelled to false. Unlike the
 * cancel and dismiss listeners, it does not call dismiss on the dialog itself.
 */
package com.weltetia.app.reader.localreading;

import com.weltetia.app.reader.action.TaskStatus;
import com.weltetia.app.reader.util.ui.view.OnDialogClickListener;
import com.weltetia.app.reader.util.ui.view.OptionDialog;

final class DialogConfirmListener implements OnDialogClickListener {
    final TaskStatus readerState;

    DialogConfirmListener(TaskStatus taskStatus) {
        this.readerState = taskStatus;
    }

    @Override // com.weltetia.app.reader.util.ui.view.OnDialogClickListener
    public final void onClick(OptionDialog optionDialog, int i) {
        this.readerState.cancelled = false;
        if (this.readerState.status == 1 || this.readerState.status == 0) {
            int i2 = this.readerState.status;
        }
    }
}
