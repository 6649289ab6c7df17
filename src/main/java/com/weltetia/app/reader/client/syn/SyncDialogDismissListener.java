/*
 * Handles the cancel button of a sync conflict dialog: closes the dialog and drops the book's
 * pending sync record without delivering it to anyone.
 */
package com.weltetia.app.reader.client.syn;

import com.weltetia.app.reader.localreading.LocalReadingColors;
import com.weltetia.app.reader.model.BookItem3;
import com.weltetia.app.reader.util.ui.view.OnDialogClickListener;
import com.weltetia.app.reader.util.ui.view.OptionDialog;

final class SyncDialogDismissListener
    implements OnDialogClickListener
{
    final BookItem3 activity;

    SyncDialogDismissListener(BookItem3 bookItem3)
    {
        activity = bookItem3;
    }

    @Override
    public final void onClick(OptionDialog optionDialog, int i)
    {
        optionDialog.dismiss();
        // Unlike the confirm path, no SyncResultListener is called here, so no bookmark jump
        // follows.
        activity.syncRecord = null;
        BookItem3.updateSyncState(activity.syncRecord, LocalReadingColors.syncState);
    }
}
