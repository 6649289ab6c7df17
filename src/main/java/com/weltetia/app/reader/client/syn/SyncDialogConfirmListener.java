/*
 * Handles the confirm button of a sync conflict dialog: hands the book's pending sync record to
 * the waiting SyncResultListener, clears that record, then refreshes the sync state.
 */
package com.weltetia.app.reader.client.syn;

import com.weltetia.app.reader.localreading.LocalReadingColors;
import com.weltetia.app.reader.model.BookItem3;
import com.weltetia.app.reader.util.ui.view.OnDialogClickListener;
import com.weltetia.app.reader.util.ui.view.OptionDialog;

final class SyncDialogConfirmListener
    implements OnDialogClickListener
{
    final SyncResultListener callback;
    final BookItem3 activity;

    SyncDialogConfirmListener(SyncResultListener syncResultListener, BookItem3 bookItem3)
    {
        callback = syncResultListener;
        activity = bookItem3;
    }

    @Override
    public final void onClick(OptionDialog optionDialog, int i)
    {
        // The record must be handed over before the next line clears the field; swapping the two
        // steps would deliver null to the listener.
        callback.onResult(activity.syncRecord);
        activity.syncRecord = null;
        BookItem3.updateSyncState(activity.syncRecord, LocalReadingColors.syncState);
    }
}
