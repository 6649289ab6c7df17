/*
 * Handles messages for JDMyLocalResActivity and ignores them once the activity's destroyed flag is
 * set. What 0 starts the token request only when the config flag doSwitchCPA is true. What 1
 * starts the partner request with the token carried in msg.obj.
 */
package com.weltetia.app.reader.activity;

import android.os.Handler;
import android.os.Message;

import com.weltetia.app.reader.hostsettings.ConfigUtil;

final class LocalResHandler extends Handler {
    final JDMyLocalResActivity activity;

    LocalResHandler(JDMyLocalResActivity activity) {
        this.activity = activity;
    }

    @Override // android.os.Handler
    public final void handleMessage(Message msg) {
        if (!this.activity.destroyed) {
            switch (msg.what) {
                case 0:
                    // When doSwitchCPA is false, what 0 does nothing at all.
                    if (ConfigUtil.getBoolean("doSwitchCPA", Boolean.valueOf(false))) {
                        JDMyLocalResActivity.startTokenRequest(this.activity);
                        return;
                    }
                    return;
                case 1:
                    // What 1 passes msg.obj as a string to startPartnerRequest, so obj must be non-null.
                    // CpaTokenCallback posts it with the token.
                    JDMyLocalResActivity target = this.activity;
                    String token = msg.obj.toString();
                    JDMyLocalResActivity.startPartnerRequest(target, token);
                    return;
                // Any other message code is dropped without effect.
                default:
                    return;
            }
        }
    }
}
