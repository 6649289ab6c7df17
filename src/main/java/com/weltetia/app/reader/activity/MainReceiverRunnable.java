/*
 * Passes one broadcast task to the main activity's handleBroadcast when run, so the work happens
 * on whatever thread posts this runnable.
 */
package com.weltetia.app.reader.activity;

import com.weltetia.app.reader.broadcastReceiver.BroadcastTask;

final class MainReceiverRunnable
    implements Runnable
{
    final MainActivity activity;
    final BroadcastTask receiverTask;

    MainReceiverRunnable(MainActivity mainactivity, BroadcastTask broadcasttask)
    {
        activity = mainactivity;
        receiverTask = broadcasttask;
    }

    @Override
    public final void run()
    {
        activity.handleBroadcast(receiverTask);
    }
}
