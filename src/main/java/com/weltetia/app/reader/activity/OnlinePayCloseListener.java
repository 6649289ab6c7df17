/*
 * Closes the online-pay screen after detaching the click listener from its error view.
 */
package com.weltetia.app.reader.activity;

import android.view.View;

final class OnlinePayCloseListener
    implements View.OnClickListener
{
    final OnlinePayActivity activity;

    OnlinePayCloseListener(OnlinePayActivity onlinepayactivity)
    {
        activity = onlinepayactivity;
    }

    @Override
    public final void onClick(View view)
    {
        activity.errorView.setOnClickListener(null);
        activity.finish();
    }
}
