/*
 * Closes the recommendation screen. It first detaches the click listener from the error view so a
 * second tap cannot reach the closing activity.
 */
package com.weltetia.app.reader.activity;

import android.view.View;

final class MoreRecommendCloseListener
    implements View.OnClickListener
{
    final MoreRecommendActivity activity;

    MoreRecommendCloseListener(MoreRecommendActivity morerecommendactivity)
    {
        activity = morerecommendactivity;
    }

    @Override
    public final void onClick(View view)
    {
        activity.errorView.setOnClickListener(null);
        activity.finish();
    }
}
