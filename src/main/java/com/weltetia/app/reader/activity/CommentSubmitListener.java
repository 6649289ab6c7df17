/*
 * Submits a new comment on click. After validation it copies the book id, trimmed title, star
 * count and trimmed content into the activity's shared commentParams object, then calls
 * sendComment, which reads those parameters.
 */
package com.weltetia.app.reader.activity;

import android.view.View;

import org.json.JSONException;

final class CommentSubmitListener
    implements View.OnClickListener
{
    final MakeNewCommentsActivity activity;

    CommentSubmitListener(MakeNewCommentsActivity makenewcommentsactivity)
    {
        activity = makenewcommentsactivity;
    }

    @Override
    public final void onClick(View view)
    {
        try
        {
            // Parameters are filled and sent only when validateInput returns true. Otherwise the click does
            // nothing.
            if(MakeNewCommentsActivity.validateInput(activity))
            {
                // Writing into the shared commentParams object overwrites the previous values
                // under the same keys. This means a resend after login uses whatever was stored
                // last.
                activity.commentParams.put("bookId", activity.bookInfo.bookId);
                activity.commentParams.put("title", activity.titleEdit.getText().toString().trim());
                // The star value is the RatingBar's integer progress, sent as a string such as
                // "4".
                int i = activity.ratingBar.getProgress();
                activity.commentParams.put("star", String.valueOf(i));
                activity.commentParams.put("content", activity.contentEdit.getText().toString().trim());
                (new StringBuilder("params:")).append(activity.commentParams.toString());
                MakeNewCommentsActivity.sendComment(activity);
            }
        }
        catch(JSONException jsonexception)
        {
            // A JSONException from put is only printed, and in that case the comment is not sent.
            jsonexception.printStackTrace();
        }
    }
}
