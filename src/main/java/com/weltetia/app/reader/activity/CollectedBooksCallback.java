package com.weltetia.app.reader.activity;

import android.os.Message;

import com.weltetia.app.reader.ch360shoujizhushou.d30009886.R;
import com.weltetia.app.reader.util.FullHandler;
import com.weltetia.app.reader.util.RequestError;
import com.weltetia.app.reader.util.RequestResult;

/**
 * Handles the collected-books reply of JDMyCollectedEBookActivity.reloadCollectedBooks: code "0"
 * posts what 1 (totalCount, totalPage) to handler3, which refreshes the list; any other reply
 * posts what 0 with the text to show.
 */
final class CollectedBooksCallback implements FullHandler {
    final JDMyCollectedEBookActivity activity;

    CollectedBooksCallback(JDMyCollectedEBookActivity activity) {
        this.activity = activity;
    }

    @Override // com.weltetia.app.reader.util.FullHandler
    public final void handleResult(RequestResult httpResponse) {
        try {
            String retCode = httpResponse.jsonData.getString("code");
            if (retCode.equals("0")) {
                Message msg = this.activity.handler3.obtainMessage(1,
                        httpResponse.jsonData.optInt("totalCount"), httpResponse.jsonData.optInt("totalPage"));
                this.activity.handler3.sendMessage(msg);
                return;
            }
            String text = retCode.equals("3") ? this.activity.getString(R.string.login_first)
                    : httpResponse.jsonData.optString("message", this.activity.getString(R.string.net_error_and_access_later));
            this.activity.handler3.sendMessage(this.activity.handler3.obtainMessage(0, text));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override // com.weltetia.app.reader.util.FullHandler
    public final void handleError(RequestError error) {
        this.activity.handler3.sendMessage(this.activity.handler3.obtainMessage(0,
                this.activity.getString(R.string.net_error_and_access_later)));
    }

    @Override // com.weltetia.app.reader.util.FullHandler
    public final void handleComplete() {
    }
}
