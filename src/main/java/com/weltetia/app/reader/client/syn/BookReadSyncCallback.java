/*
 * Listener for a book sync started from the reading screen: when the sync reports completion, it
 * posts a SynStartTask built from itself to the activity with runOnUi, whatever success flag and
 * message it received.
 */
package com.weltetia.app.reader.client.syn;

import com.weltetia.app.reader.localreading.BookReadActivity;

final class BookReadSyncCallback implements SyncStateListener
{
    final BookReadActivity activity;
    final long bookId;

    BookReadSyncCallback(BookReadActivity activity, long bookId)
    {
        this.activity = activity;
        this.bookId = bookId;
    }

    @Override
    public final void onComplete(boolean success, String message) {
        this.activity.runOnUi(new SyncStartTask(this));
    }
}
