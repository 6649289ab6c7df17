/*
 * Closes the new-comment screen when the attached view is clicked.
 */
package com.weltetia.app.reader.activity;

import android.view.View;

final class CommentCloseListener
    implements View.OnClickListener
{
    final MakeNewCommentsActivity activity;

    CommentCloseListener(MakeNewCommentsActivity makenewcommentsactivity)
    {
        activity = makenewcommentsactivity;
    }

    @Override
    public final void onClick(View view)
    {
        activity.finish();
    }
}
