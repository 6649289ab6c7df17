/*
 * Any message, whatever its what or data, makes the main activity re-handle its current intent.
 */
package com.weltetia.app.reader.activity;

import android.os.Handler;
import android.os.Message;

final class MainHandler extends Handler
{
    final MainActivity activity;

    MainHandler(MainActivity mainactivity)
    {
        super();
        activity = mainactivity;
    }

    @Override
    public final void handleMessage(Message message)
    {
        activity.handleIntent(activity.getIntent());
    }
}
