/*
 * Handles the write-comment button on the user-comments screen. If the starting intent carried
 * "key1" as true, it opens the comment form with the current book passed through
 * IntentExtrasCache. Otherwise it opens the local resources screen.
 */
package com.weltetia.app.reader.activity;

import android.content.Intent;
import android.view.View;

import com.weltetia.app.reader.helpers.IntentExtrasCache;

final class UserCommentsWriteListener
    implements View.OnClickListener
{
    final JDUserCommentsActivity activity;

    UserCommentsWriteListener(JDUserCommentsActivity jdusercommentsactivity)
    {
        activity = jdusercommentsactivity;
    }

    @Override
    public final void onClick(View view)
    {
        // "key1" defaults to false, so an intent without it sends the user to local resources
        // rather than the comment form.
        if(activity.getIntent().getBooleanExtra("key1", false))
        {
            Intent intent = new Intent(activity, com.weltetia.app.reader.activity.MakeNewCommentsActivity.class);
            String s1 = IntentExtrasCache.generateKey();
            // The book is cached under a fresh key, and only that key is put in the intent as
            // "key".
            IntentExtrasCache.putObject(s1, activity.book);
            intent.putExtra("key", s1);
            activity.startActivity(intent);
        } else
        {
            activity.startActivity(new Intent(activity, com.weltetia.app.reader.activity.JDMyLocalResActivity.class));
        }
    }
}
