/*
 * Shows the prepared success dialog and stores it on the callback, so that
 * CommentSuccessDialogListener can dismiss it.
 */
package com.weltetia.app.reader.activity;

import com.weltetia.app.reader.util.ui.view.OptionDialogBuilder;

final class CommentSuccessRunnable
    implements Runnable
{
    final OptionDialogBuilder dialog;
    final CommentResultCallback callback;

    CommentSuccessRunnable(CommentResultCallback commentresultcallback, OptionDialogBuilder optiondialogbuilder)
    {
        callback = commentresultcallback;
        dialog = optiondialogbuilder;
    }

    @Override
    public final void run()
    {
        callback.dialog = dialog.show();
    }
}
