/*
 * Closes the user-comments screen when clicked.
 */
package com.weltetia.app.reader.activity;

import android.view.View;

final class UserCommentsCloseListener
    implements View.OnClickListener
{
    final JDUserCommentsActivity activity;

    UserCommentsCloseListener(JDUserCommentsActivity jdusercommentsactivity)
    {
        activity = jdusercommentsactivity;
    }

    @Override
    public final void onClick(View view)
    {
        activity.finish();
    }
}
