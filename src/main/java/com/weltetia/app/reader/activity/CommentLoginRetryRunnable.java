/*
 * Resends the comment for the callback's activity, used as the retry step after a login request.
 */
package com.weltetia.app.reader.activity;

final class CommentLoginRetryRunnable
    implements Runnable
{
    final CommentResultCallback callback;

    CommentLoginRetryRunnable(CommentResultCallback commentresultcallback)
    {
        callback = commentresultcallback;
    }

    @Override
    public final void run()
    {
        MakeNewCommentsActivity.sendComment(callback.activity);
    }
}
