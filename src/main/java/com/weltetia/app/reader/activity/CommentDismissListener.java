/*
 * Closes the failure dialog that CommentResultCallback keeps in its dialog field, whichever button
 * index is passed in.
 */
package com.weltetia.app.reader.activity;

import com.weltetia.app.reader.util.ui.view.OnDialogClickListener;
import com.weltetia.app.reader.util.ui.view.OptionDialog;

final class CommentDismissListener
    implements OnDialogClickListener
{
    final CommentResultCallback callback;

    CommentDismissListener(CommentResultCallback commentresultcallback)
    {
        callback = commentresultcallback;
    }

    @Override
    public final void onClick(OptionDialog optiondialog, int i)
    {
        callback.dialog.dismiss();
    }
}
