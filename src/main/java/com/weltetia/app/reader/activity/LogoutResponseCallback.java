/*
 * Processes the server's answer to a logout request for JDMyAccountActivity. On code "0" it clears
 * BodyCodec.params, ends the LoginSession and shows a success toast. It then replaces the account
 * with an empty AccountInfo and posts what 2, carrying that account, and then what 4 to handler2.
 * Any other code shows a network-error toast.
 */
package com.weltetia.app.reader.activity;

import android.os.Message;

import com.weltetia.app.reader.helpers.ToastUtil;
import com.weltetia.app.reader.ch360shoujizhushou.d30009886.R;
import com.weltetia.app.reader.login.LoginSession;
import com.weltetia.app.reader.model.AccountInfo;
import com.weltetia.app.reader.util.BodyCodec;
import com.weltetia.app.reader.util.FullHandler;
import com.weltetia.app.reader.util.RequestError;
import com.weltetia.app.reader.util.RequestResult;

final class LogoutResponseCallback implements FullHandler {
    final JDMyAccountActivity activity;

    LogoutResponseCallback(JDMyAccountActivity activity) {
        this.activity = activity;
    }

    @Override // com.weltetia.app.reader.util.FullHandler
    public final void handleResult(RequestResult httpResponse) {
        try {
            // A missing code throws into the catch, which only prints the trace, so no toast
            // appears in that case.
            String retCode = httpResponse.jsonData.getString("code");
            if (retCode.equals("0")) {
                BodyCodec.params = null;
                LoginSession.logout(true);
                ToastUtil.show(this.activity.getString(R.string.pg_home_logout_successful));
                this.activity.account = new AccountInfo();
                Message msg = this.activity.handler2.obtainMessage(2, 0, 0);
                msg.obj = this.activity.account;
                this.activity.handler2.sendMessage(msg);
                // Both messages go to the same handler with no delay, so what 2, carrying the
                // empty account, is handled before what 4.
                Message msg2 = this.activity.handler2.obtainMessage(4, 0, 0);
                this.activity.handler2.sendMessage(msg2);
                return;
            }
            ToastUtil.show(this.activity.getString(R.string.net_error_and_access_later));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A failed logout request shows nothing and leaves the login session as it was.
     */
    @Override // com.weltetia.app.reader.util.FullHandler
    public final void handleError(RequestError error) {
    }

    @Override // com.weltetia.app.reader.util.FullHandler
    public final void handleComplete() {
    }
}
