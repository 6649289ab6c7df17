/*
 * Runnable holding a BookReadSyncCallback; when run, it opens the conflict dialog for that
 * callback's bookId and activity and routes the user's choice to SyncStartCallback.
 */
package com.weltetia.app.reader.client.syn;

final class SyncStartTask implements Runnable
{
    final BookReadSyncCallback owner;

    SyncStartTask(BookReadSyncCallback bookReadSyncCallback)
    {
        owner = bookReadSyncCallback;
    }

    @Override
    public final void run()
    {
        com.weltetia.app.reader.client.syn.SyncStartCallback startCallback = new com.weltetia.app.reader.client.syn.SyncStartCallback(this);
        SynHelper.showConflictDialog(owner.bookId, owner.activity, startCallback, 2);
    }
}
