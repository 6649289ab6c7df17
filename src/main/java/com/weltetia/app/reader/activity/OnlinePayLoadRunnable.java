package com.weltetia.app.reader.activity;

final class OnlinePayLoadRunnable
    implements Runnable
{
    final OnlinePayActivity activity;

    OnlinePayLoadRunnable(OnlinePayActivity onlinepayactivity)
    {
        activity = onlinepayactivity;
    }

    @Override
    public final void run()
    {
        // Loads url, which must already be set on the activity.
        activity.webView.loadUrl(activity.url);
    }
}
