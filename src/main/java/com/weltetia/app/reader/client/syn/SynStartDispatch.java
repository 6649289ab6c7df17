/*
 * Runnable that calls startSync again with the context and interactive flag held by its
 * SynStartTask.
 */
package com.weltetia.app.reader.client.syn;

final class SynStartDispatch implements Runnable
{
    final SynStartTask task;

    SynStartDispatch(SynStartTask task)
    {
        this.task = task;
    }

    @Override
    public final void run()
    {
        SynHelper.startSync(this.task.context, this.task.interactive);
    }
}
