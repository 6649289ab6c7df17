/*
 * Background thread started after a successful read-card reply. It opens the pay page using the
 * token key the response callback stored on the activity.
 */
package com.weltetia.app.reader.activity;

final class OnlineReadCardTokenThread extends Thread
{
    final OnlineReadCardResponseCallback callback;

    OnlineReadCardTokenThread(OnlineReadCardResponseCallback onlinereadcardresponsecallback)
    {
        super();
        callback = onlinereadcardresponsecallback;
    }

    @Override
    public final void run()
    {
        OnlineReadCardActivity onlinereadcardactivity = callback.activity;
        String s = callback.activity.cardTypeKey;
        String s1 = callback.activity.pageCardId;
        // openPayPage runs on this new thread, not the UI thread.
        onlinereadcardactivity.openPayPage(s);
    }
}
