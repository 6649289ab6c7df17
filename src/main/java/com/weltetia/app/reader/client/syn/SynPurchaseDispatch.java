/*
 * Runnable that restarts a one-book sync through startBookSync, using the context, book and flag
 * held by its SynPurchaseCheckTask.
 */
package com.weltetia.app.reader.client.syn;

final class SynPurchaseDispatch
        implements Runnable
{
    final SynPurchaseCheckTask task;

    SynPurchaseDispatch(SynPurchaseCheckTask task)
    {
        this.task = task;
    }

    @Override
    public final void run()
    {
        SynHelper.startBookSync(this.task.context,
                this.task.bookId, this.task.interactive);
    }
}
