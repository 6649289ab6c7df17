/*
 * Runnable form of fetchCardData, carrying the user key and return URL to the activity when run.
 */
package com.weltetia.app.reader.activity;

final class OnlineReadCardRunnable
    implements Runnable
{
    final OnlineReadCardActivity activity;
    final String returnUrl;
    final String userKey;

    OnlineReadCardRunnable(OnlineReadCardActivity onlinereadcardactivity, String s, String s1)
    {
        activity = onlinereadcardactivity;
        userKey = s;
        returnUrl = s1;
    }

    @Override
    public final void run()
    {
        activity.fetchCardData(userKey, returnUrl);
    }
}
