/*
 * Loads the recommendation page from the activity's static URL into its web view.
 */
package com.weltetia.app.reader.activity;

final class MoreRecommendLoadRunnable
    implements Runnable
{
    final MoreRecommendActivity activity;

    MoreRecommendLoadRunnable(MoreRecommendActivity morerecommendactivity)
    {
        activity = morerecommendactivity;
    }

    @Override
    public final void run()
    {
        activity.webView.loadUrl(MoreRecommendActivity.recommendUrl);
    }
}
