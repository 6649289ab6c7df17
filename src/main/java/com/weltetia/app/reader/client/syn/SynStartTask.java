/*
 * Runs on the UI thread when a manual whole-shelf sync finds no login: it wraps itself in a
 * SynStartDispatch and passes that to the current activity's requireLoginWithFailure, with no
 * failure action.
 */
package com.weltetia.app.reader.client.syn;

import android.content.Context;

import com.weltetia.app.reader.MyApplication;

final class SynStartTask implements Runnable
{
    final Context context;
    final boolean interactive;

    SynStartTask(Context context, boolean interactive)
    {
        this.context = context;
        this.interactive = interactive;
    }

    @Override
    public final void run()
    {
        SynStartDispatch localStartTask =
        		new SynStartDispatch(this);
        MyApplication.getInstance().getCurrentActivity()
                .requireLoginWithFailure(localStartTask, null);
    }
}
