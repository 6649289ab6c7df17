/*
 * Handles the server reply to the book-binding request: a "code" of "0" sets a shared-preferences
 * flag and shows a success toast. Any other code, a null JSON body, completion and errors have no
 * visible effect.
 */
package com.weltetia.app.reader.login;

import com.weltetia.app.reader.helpers.SharedPrefsUtil;
import com.weltetia.app.reader.helpers.ToastUtil;
import com.weltetia.app.reader.data.BookDataParser;
import com.weltetia.app.reader.util.FullHandler;
import com.weltetia.app.reader.util.JsonNode;
import com.weltetia.app.reader.util.RequestError;
import com.weltetia.app.reader.util.RequestResult;

final class BindBookResponseCallback implements FullHandler {

    BindBookResponseCallback() {
    }

    @Override
    public void handleComplete() {
    }

    @Override
    public void handleResult(RequestResult requestResult) {
        JsonNode resultJsonNode = requestResult.jsonData;
        if (resultJsonNode != null) {
            String code = BookDataParser.getString(resultJsonNode, "code");
            if (code.equals("0")) {
                // "requestBindPresentBook" is set only on code "0" and is never cleared here.
                SharedPrefsUtil.putBooleanPref("requestBindPresentBook", true);
                ToastUtil.show("绑定书成功");
            } else {
                String message = BookDataParser.getString(resultJsonNode, "message");
            }
        }
    }

    @Override
    public void handleError(RequestError requestError) {
    }
}
