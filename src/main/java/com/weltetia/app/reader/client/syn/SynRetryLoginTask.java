/*
 * Runs on the UI thread after a code-3 reply: it wraps itself in a SynRetryDispatch and passes
 * that to the current activity's requireLoginWithFailure, with no failure action.
 */
package com.weltetia.app.reader.client.syn;

import com.weltetia.app.reader.MyApplication;

final class SynRetryLoginTask implements Runnable
{
    final SynResultCallback resultCallback;

    SynRetryLoginTask(SynResultCallback resultCallback)
    {
        this.resultCallback = resultCallback;
    }

    @Override
    public final void run()
    {
        SynRetryDispatch retryTask = new SynRetryDispatch(this);
        MyApplication.getInstance().getCurrentActivity().requireLoginWithFailure(retryTask,
                null);
    }
}
