/*
 * Runs through the activity's runOnUi for SyncResultForwarder. It notifies the wrapped listener
 * first. Then, only when showMessage is set, it shows a fixed success text or the failure message
 * as a toast.
 */
package com.weltetia.app.reader.client.syn;

import android.text.TextUtils;

import com.weltetia.app.reader.helpers.ToastUtil;

final class SyncResultToast
    implements Runnable
{
    final SyncResultForwarder owner;
    final boolean success;
    final String message;

    SyncResultToast(SyncResultForwarder syncResultForwarder, boolean flag, String s)
    {
        owner = syncResultForwarder;
        success = flag;
        message = s;
    }

    @Override
    public final void run()
    {
        if(owner.callback != null)
            owner.callback.onComplete(success, message);
        if(success)
        {
            if(owner.showMessage)
                ToastUtil.show("\u4E66\u7B7E\u540C\u6B65\u6210\u529F\uFF01");
        } else
        if(owner.showMessage)
        {
            String s = message;
            // TextUtils.isEmpty covers both null and empty messages, and both fall back to a fixed
            // failure text.
            if(TextUtils.isEmpty(s))
                s = "\u4E66\u7B7E\u540C\u6B65\u5931\u8D25\uFF01";
            ToastUtil.show(s);
        }
        // Reached on success and on failure alike, so syncing is reset whether or not a toast was
        // shown.
        SynHelper.resetSyncing();
    }
}
