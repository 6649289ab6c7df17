/*
 * Shows a prepared failure dialog and stores it on the callback, so that CommentDismissListener
 * can later dismiss it.
 */
package com.weltetia.app.reader.activity;

import com.weltetia.app.reader.util.ui.view.OptionDialogBuilder;

final class CommentFailedRunnable
    implements Runnable
{
    final OptionDialogBuilder dialog;
    final CommentResultCallback callback;

    CommentFailedRunnable(CommentResultCallback commentresultcallback, OptionDialogBuilder optiondialogbuilder)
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
