/*
 * Handles the response to a payment-token request for JDMyDetail4OrderActivity. Code "0" stores
 * tokenKey as orderNo and url as orderDetailText, then starts a TokenFetchThread that begins
 * online payment with that orderNo. Code "3" asks the user to log in and calls payOrder again with
 * the same sourceKey. Codes "5" and "80" show the server's message. Any other code shows the text
 * that ErrorMessages maps from its int value.
 */
package com.weltetia.app.reader.activity;

import com.weltetia.app.reader.helpers.ToastUtil;
import com.weltetia.app.reader.client.ErrorMessages;
import com.weltetia.app.reader.data.BookDataParser;
import com.weltetia.app.reader.util.FullHandler;
import com.weltetia.app.reader.util.JsonNode;
import com.weltetia.app.reader.util.RequestError;
import com.weltetia.app.reader.util.RequestResult;

final class TokenCallback implements FullHandler {
    final JDMyDetail4OrderActivity activity;
    final String sourceKey;

    TokenCallback(JDMyDetail4OrderActivity activity, String sourceKey) {
        this.activity = activity;
        this.sourceKey = sourceKey;
    }

    @Override // com.weltetia.app.reader.util.FullHandler
    public final void handleResult(RequestResult result) {
        JsonNode json = result.jsonData;
        if (BookDataParser.getString(json, "code").equals("0")) {
            this.activity.orderNo = BookDataParser.getString(json, "tokenKey");
            this.activity.orderDetailText = BookDataParser.getString(json, "url");
            // The fields are written before start, and Thread.start makes those writes visible to
            // the new thread, so it reads the fresh orderNo.
            new TokenFetchThread(this).start();
        } else if (BookDataParser.getString(json, "code").equals("3")) {
            ToastUtil.show("请登录后重试");
            this.activity.payOrder(this.sourceKey);
        } else if (!BookDataParser.getString(json, "code").equals("5") && !BookDataParser.getString(json, "code").equals("80")) {
            ToastUtil.show(ErrorMessages.getMessage(BookDataParser.getInt(json, "code")));
        } else {
            ToastUtil.show(BookDataParser.getString(json, "message"));
        }
    }

    /**
     * A failed request shows nothing to the user.
     */
    @Override // com.weltetia.app.reader.util.FullHandler
    public final void handleError(RequestError error) {
    }

    @Override // com.weltetia.app.reader.util.FullHandler
    public final void handleComplete() {
    }
}
