/*
 * Result step of the book reader sync path: moves the reader activity of the owning task's
 * BookReadSyncCallback to the chosen bookmark.
 */
package com.weltetia.app.reader.client.syn;

import com.weltetia.app.reader.localreading.BookItem;

final class SyncStartCallback
    implements SyncResultListener
{
    final SyncStartTask owner;

    SyncStartCallback(SyncStartTask syncStartTask)
    {
        owner = syncStartTask;
    }

    @Override
    public final void onResult(BookItem bookItem)
    {
        owner.owner.activity.jumpToBookmark(bookItem);
    }
}
