/*
 * Records, through BookImageLoader.saveCpaToken, whether a push request for the activity's
 * pendingKey succeeded. It then triggers an update check if the activity has autoLogin set. A
 * response counts as success only when code is "0" and resultCode is 0. Every other code, an
 * exception while parsing, or a request error saves false.
 */
package com.weltetia.app.reader.activity;

import com.weltetia.app.reader.data.BookDataParser;
import com.weltetia.app.reader.data.BookImageLoader;
import com.weltetia.app.reader.util.FullHandler;
import com.weltetia.app.reader.util.JsonNode;
import com.weltetia.app.reader.util.RequestError;
import com.weltetia.app.reader.util.RequestResult;
import com.weltetia.app.reader.util.UpgradeManager;

final class CpaPushCallback implements FullHandler {
    final JDMyLocalResActivity activity;

    CpaPushCallback(JDMyLocalResActivity activity) {
        this.activity = activity;
    }

    @Override // com.weltetia.app.reader.util.FullHandler
    public final void handleResult(RequestResult json) {
        try {
            JsonNode jsonobj = json.jsonData;
            String code = BookDataParser.getString(jsonobj, "code");
            new StringBuilder("getcpaPushListener :").append(json.jsonData.toString());
            if (code.equals("0")) {
                // For example, code "0" with resultCode 2 still saves false, through the line
                // after this block.
                if (BookDataParser.getInt(jsonobj, "resultCode") == 0) {
                    BookImageLoader.saveCpaToken(activity.pendingKey, true);
                    return;
                }
                BookImageLoader.saveCpaToken(activity.pendingKey, false);
                return;
            }
            BookImageLoader.saveCpaToken(activity.pendingKey, false);
        } catch (Exception e) {
            BookImageLoader.saveCpaToken(activity.pendingKey, false);
            e.printStackTrace();
        } finally {
            // The finally block runs after each return above, so the update check happens once per
            // response, whatever the outcome.
            if (activity.autoLogin) {
                UpgradeManager.getInstance().checkUpdate();
            }
        }
    }

    /**
     * On a failed request the update check runs before false is saved, which is the reverse of the
     * order on the result path.
     */
    @Override // com.weltetia.app.reader.util.FullHandler
    public final void handleError(RequestError error) {
        if (activity.autoLogin) {
            UpgradeManager.getInstance().checkUpdate();
        }
        BookImageLoader.saveCpaToken(activity.pendingKey, false);
    }

    @Override // com.weltetia.app.reader.util.FullHandler
    public final void handleComplete() {
    }
}
