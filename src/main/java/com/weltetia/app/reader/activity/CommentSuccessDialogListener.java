/*
 * Handles the success dialog's button. It dismisses the dialog, opens the user-comments screen for
 * the same book, and closes the comment form.
 */
package com.weltetia.app.reader.activity;

import android.content.Intent;

import com.weltetia.app.reader.helpers.IntentExtrasCache;
import com.weltetia.app.reader.util.ui.view.OnDialogClickListener;
import com.weltetia.app.reader.util.ui.view.OptionDialog;

final class CommentSuccessDialogListener
    implements OnDialogClickListener
{
    final CommentResultCallback callback;

    CommentSuccessDialogListener(CommentResultCallback commentresultcallback)
    {
        callback = commentresultcallback;
    }

    @Override
    public final void onClick(OptionDialog optiondialog, int i)
    {
        callback.dialog.dismiss();
        Intent intent = new Intent(callback.activity, com.weltetia.app.reader.activity.JDUserCommentsActivity.class);
        // The book object is stored in IntentExtrasCache under a fresh key, and only the key
        // travels in the intent.
        String s = IntentExtrasCache.generateKey();
        IntentExtrasCache.putObject(s, callback.activity.bookInfo);
        intent.putExtra("key", s);
        // Setting "key1" to true lets UserCommentsWriteListener open the comment form again from
        // the next screen.
        intent.putExtra("key1", true);
        callback.activity.startActivity(intent);
        // Finishing here keeps the comment form from sitting behind the comments screen.
        callback.activity.finish();
    }
}
