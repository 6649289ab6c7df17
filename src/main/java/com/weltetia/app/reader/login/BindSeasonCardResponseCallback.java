/*
 * Handles the reply to the season-card binding request. Codes "0" and "100" both set
 * "requestBindSeasonCard" to true, but only "0" shows a toast, using the same text as the
 * online-card callback; other outcomes change nothing.
 */
package com.weltetia.app.reader.login;

import com.weltetia.app.reader.helpers.SharedPrefsUtil;
import com.weltetia.app.reader.helpers.ToastUtil;
import com.weltetia.app.reader.data.BookDataParser;
import com.weltetia.app.reader.util.FullHandler;
import com.weltetia.app.reader.util.JsonNode;
import com.weltetia.app.reader.util.RequestError;
import com.weltetia.app.reader.util.RequestResult;

final class BindSeasonCardResponseCallback implements FullHandler {

    BindSeasonCardResponseCallback() {
    }

    @Override
    public void handleComplete() {
    }

    @Override
    public void handleResult(RequestResult requestResult) {
        JsonNode resultJsonNode = requestResult.jsonData;
        if (resultJsonNode != null) {
            String code = BookDataParser.getString(resultJsonNode, "code");
            if (code.equals("0") || code.equals("100")) {
                SharedPrefsUtil.putBooleanPref("requestBindSeasonCard", true);
                // Code "100" counts as bound but produces no toast.
                if (code.equals("0")) {
                    ToastUtil.show("绑定畅读卡成功！");
                }
            }
        }
    }

    @Override
    public void handleError(RequestError requestError) {
    }
}
