/*
 * Completion relay: forwards the success flag and message to an optional wrapped listener, then
 * clears the syncing state through SynHelper.
 */
package com.weltetia.app.reader.client.syn;

final class ServiceSyncCallback
    implements SyncStateListener
{
    final SynService service;
    final SyncStateListener callback;
    final boolean wifiOnly;

    ServiceSyncCallback(SynService synService, SyncStateListener syncStateListener, boolean flag)
    {
        service = synService;
        callback = syncStateListener;
        wifiOnly = flag;
    }

    @Override
    public final void onComplete(boolean success, String msg)
    {
        // A null listener is allowed; resetSyncing still runs after this, so every completion
        // clears the syncing state.
        if(callback != null)
            callback.onComplete(success, msg);
        boolean flag = wifiOnly;
        SynHelper.resetSyncing();
    }
}
