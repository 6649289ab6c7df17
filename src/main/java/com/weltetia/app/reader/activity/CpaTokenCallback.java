/*
 * Handles the response to a token request for JDMyLocalResActivity. On code "0" with a non-empty
 * token, it stores the token as the activity's pendingKey and posts it to handler4 as what 1 in
 * msg.obj. CpaPushCallback later saves its result under that same pendingKey. Any other code, or
 * an exception, resets pendingKey to empty.
 */
package com.weltetia.app.reader.activity;

import android.os.Message;
import android.text.TextUtils;

import com.weltetia.app.reader.data.BookDataParser;
import com.weltetia.app.reader.util.FullHandler;
import com.weltetia.app.reader.util.JsonNode;
import com.weltetia.app.reader.util.RequestError;
import com.weltetia.app.reader.util.RequestResult;
import com.weltetia.app.reader.util.UpgradeManager;

final class CpaTokenCallback implements FullHandler {
    final JDMyLocalResActivity activity;

    CpaTokenCallback(JDMyLocalResActivity activity) {
        this.activity = activity;
    }

    @Override // com.weltetia.app.reader.util.FullHandler
    public final void handleResult(RequestResult json) {
        new StringBuilder("getcpaToken 1 httpResponse.getJSONObject()gettoken :").append(json.jsonData.toString());
        try {
            JsonNode jsonobj = json.jsonData;
            String code = BookDataParser.getString(jsonobj, "code");
            new StringBuilder("getcpaToken 2 httpResponse.getJSONObject()gettoken :").append(json.jsonData.toString());
            if (code.equals("0")) {
                String token = BookDataParser.getString(jsonobj, "token");
                // An empty or null token on code "0" returns without touching pendingKey, so the
                // key keeps its earlier value and no message is posted.
                if (TextUtils.isEmpty(token)) {
                    return;
                }
                activity.pendingKey = token;
                // obtainMessage(1, 0, 0) takes a pooled Message with what 1. obj is set before
                // sending because the receiver reads the token from it.
                Message msg = activity.handler4.obtainMessage(1, 0, 0);
                msg.obj = token;
                activity.handler4.sendMessage(msg);
                return;
            }
            activity.pendingKey = "";
        } catch (Exception e) {
            activity.pendingKey = "";
            e.printStackTrace();
        }
    }

    /**
     * Only a failed request triggers the update check here; handleResult never calls it.
     */
    @Override // com.weltetia.app.reader.util.FullHandler
    public final void handleError(RequestError error) {
        if (activity.autoLogin) {
            UpgradeManager.getInstance().checkUpdate();
        }
    }

    @Override // com.weltetia.app.reader.util.FullHandler
    public final void handleComplete() {
    }
}
