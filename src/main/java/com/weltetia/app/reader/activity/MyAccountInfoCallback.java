/*
 * Turns the account-summary response into the AccountInfo shown by JDMyAccountActivity. Code "0"
 * parses the summary node. Code "3" sets a login-first message and also posts what 4. Any other
 * code falls back to a network-error message. A toast appears whenever the summary was not parsed.
 * Unless an exception is thrown, both handleResult and handleError end by posting what 2 to
 * handler2 with the current account in msg.obj.
 */
package com.weltetia.app.reader.activity;

import android.os.Message;
import android.text.TextUtils;

import com.weltetia.app.reader.helpers.ToastUtil;
import com.weltetia.app.reader.ch360shoujizhushou.d30009886.R;
import com.weltetia.app.reader.data.BookDataParser;
import com.weltetia.app.reader.model.AccountInfo;
import com.weltetia.app.reader.util.FullHandler;
import com.weltetia.app.reader.util.JsonNode;
import com.weltetia.app.reader.util.RequestError;
import com.weltetia.app.reader.util.RequestResult;

final class MyAccountInfoCallback implements FullHandler {
    final JDMyAccountActivity activity;

    MyAccountInfoCallback(JDMyAccountActivity activity) {
        this.activity = activity;
    }

    @Override // com.weltetia.app.reader.util.FullHandler
    public final void handleResult(RequestResult httpResponse) {
        try {
            // set records whether the summary was parsed, and it is the only thing that suppresses
            // the toast.
            boolean set = false;
            String errmsg = "";
            String retCode = httpResponse.jsonData.getString("code");
            new StringBuilder("myjd json-->").append(httpResponse.jsonData.toString());
            if (retCode.equals("0")) {
                JsonNode o = httpResponse.jsonData.getNode("summary");
                this.activity.account = BookDataParser.parseAccount(o);
                set = true;
            } else if (retCode.equals("3")) {
                errmsg = this.activity.getResources().getString(R.string.login_first);
                Message msg = this.activity.handler2.obtainMessage(4, 0, 0);
                this.activity.handler2.sendMessage(msg);
            }
            // errmsg is still empty for codes other than "3". For example, code "7" shows the
            // network-error text, while code "3" shows the login prompt.
            if (TextUtils.isEmpty(errmsg)) {
                errmsg = this.activity.getString(R.string.net_error_and_access_later);
            }
            // A code other than "0" keeps any account loaded earlier, and only a null account is
            // replaced, so msg.obj is never null below.
            if (this.activity.account == null) {
                this.activity.account = new AccountInfo();
            }
            if (!set) {
                ToastUtil.show(errmsg);
            }
            Message msg2 = this.activity.handler2.obtainMessage(2, 0, 0);
            msg2.obj = this.activity.account;
            this.activity.handler2.sendMessage(msg2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the result path, a request error always discards the previous account and posts a
     * fresh empty one.
     */
    @Override // com.weltetia.app.reader.util.FullHandler
    public final void handleError(RequestError error) {
        ToastUtil.show(this.activity.getString(R.string.net_error_and_access_later));
        this.activity.account = new AccountInfo();
        Message msg = this.activity.handler2.obtainMessage(2, 0, 0);
        msg.obj = this.activity.account;
        this.activity.handler2.sendMessage(msg);
    }

    @Override // com.weltetia.app.reader.util.FullHandler
    public final void handleComplete() {
    }
}
