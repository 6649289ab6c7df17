/*
 * Turns the account-status JSON reply into one of two messages on the activity's handler2, so the
 * UI reacts on that handler's thread. Errors and completion are ignored.
 */
package com.weltetia.app.reader.activity;

import android.os.Message;

import com.weltetia.app.reader.util.FullHandler;
import com.weltetia.app.reader.util.RequestError;
import com.weltetia.app.reader.util.RequestResult;

/**
 * Handles the account-status reply for JDMyAccountActivity: a session the server no longer knows
 * (code "3", or isLogin false) posts what 4 (log in again); otherwise what 3 redraws the menu.
 */
final class AccountStatusCallback implements FullHandler {
    final JDMyAccountActivity activity;

    AccountStatusCallback(JDMyAccountActivity activity) {
        this.activity = activity;
    }

    @Override // com.weltetia.app.reader.util.FullHandler
    public final void handleResult(RequestResult httpResponse) {
        try {
            String retCode = httpResponse.jsonData.getString("code");
            // isLogin defaults to true when absent, so code "0" without it counts as signed in and
            // posts what 3. Any code other than "0" or "3", for example "5", also posts what 3.
            boolean loggedIn = retCode.equals("0") && httpResponse.jsonData.optBoolean("isLogin", true);
            if (retCode.equals("3") || !loggedIn && retCode.equals("0")) {
                this.activity.handler2.sendMessage(this.activity.handler2.obtainMessage(4, 0, 0));
            } else {
                this.activity.handler2.sendMessage(this.activity.handler2.obtainMessage(3, 0, 0));
            }
        } catch (Exception e) {
            // A reply without a string code throws here and nothing is posted, so the menu stays
            // as it was.
            e.printStackTrace();
        }
    }

    @Override // com.weltetia.app.reader.util.FullHandler
    public final void handleError(RequestError error) {
    }

    @Override // com.weltetia.app.reader.util.FullHandler
    public final void handleComplete() {
    }
}
