/*
 * Keeps the comment rating at one star or more.
 */
package com.weltetia.app.reader.activity;

import android.widget.RatingBar;

final class CommentRatingListener
    implements android.widget.RatingBar.OnRatingBarChangeListener
{
    final MakeNewCommentsActivity activity;

    CommentRatingListener(MakeNewCommentsActivity makenewcommentsactivity)
    {
        activity = makenewcommentsactivity;
    }

    @Override
    public final void onRatingChanged(RatingBar ratingbar, float f, boolean flag)
    {
        // Any rating at or below 1, including 0, is forced to exactly 1.
        if(f <= 1.0F)
            ratingbar.setRating(1.0F);
    }
}
