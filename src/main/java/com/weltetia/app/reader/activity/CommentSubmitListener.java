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
            // Parameters are filled and sent only when access$800 passes. Otherwise the click does
            // nothing.
            if(MakeNewCommentsActivity.access$800(activity))
            {
                activity.params.put("bookId", activity.book.bookId);
                activity.params.put("title", activity.titleEdit.getText().toString().trim());
                // The star value sent is the bar's integer progress, not its float rating.
                int i = activity.ratingBar.getProgress();
                activity.params.put("star", String.valueOf(i));
                activity.params.put("content", activity.contentEdit.getText().toString().trim());
                (new StringBuilder("params:")).append(activity.params.toString());
                // Sends using the params just filled. The login retry calls this same method
                // again.
                MakeNewCommentsActivity.access$1600(activity);
            }
        }
        catch(JSONException jsonexception)
        {
            // A failed put leaves the request unsent, with only a stack trace printed.
            jsonexception.printStackTrace();
        }
    }
}
