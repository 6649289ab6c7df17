/*
 * Runnable that repeats a sync after a login prompt by calling doSyncToLocal with the book id,
 * interactive flag, listener and allowRetry kept in the original SynResultCallback.
 */
package com.weltetia.app.reader.client.syn;

final class SynRetryDispatch
        implements Runnable
{
    final SynRetryLoginTask retryTask;

    SynRetryDispatch(SynRetryLoginTask paramRetryLoginTask)
    {
        this.retryTask = paramRetryLoginTask;
    }

    @Override
    public final void run()
    {
        SynHelper.doSyncToLocal(
        		this.retryTask.resultCallback.bookId,
        		this.retryTask.resultCallback.interactive,
        		this.retryTask.resultCallback.callback,
        		this.retryTask.resultCallback.allowRetry);
    }
}
