/*
 * Moves a sync completion onto the current activity's runOnUi by wrapping it in a SyncResultToast,
 * which calls the wrapped listener, may show a toast and resets syncing.
 */
package com.weltetia.app.reader.client.syn;

import com.weltetia.app.reader.MyApplication;

final class SyncResultForwarder
    implements SyncStateListener
{
    final SyncStateListener callback;
    final boolean showMessage;

    SyncResultForwarder(SyncStateListener syncStateListener, boolean flag)
    {
        callback = syncStateListener;
        showMessage = flag;
    }

    @Override
    public final void onComplete(boolean success, String msg)
    {
        MyApplication.getInstance().getCurrentActivity().runOnUi(new SyncResultToast(this, success, msg));
    }
}
