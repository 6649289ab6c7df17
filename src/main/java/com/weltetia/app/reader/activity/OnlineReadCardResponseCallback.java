/*
 * Handles the server reply to a read-card request. On code "0" it saves the token key and URL on
 * the activity and starts OnlineReadCardTokenThread to open the pay page. On code "3" it shows a
 * toast and calls submitPurchase again with the same two values. Any other code becomes a toast.
 */
package com.weltetia.app.reader.activity;

import android.text.TextUtils;

import com.weltetia.app.reader.helpers.ToastUtil;
import com.weltetia.app.reader.client.ErrorMessages;
import com.weltetia.app.reader.data.BookDataParser;
import com.weltetia.app.reader.util.FullHandler;
import com.weltetia.app.reader.util.JsonNode;
import com.weltetia.app.reader.util.RequestError;
import com.weltetia.app.reader.util.RequestResult;

final class OnlineReadCardResponseCallback
    implements FullHandler
{
    final OnlineReadCardActivity activity;
    final String returnUrl;
    final String userKey;

    OnlineReadCardResponseCallback(OnlineReadCardActivity onlinereadcardactivity, String s, String s1)
    {
        activity = onlinereadcardactivity;
        // The first string becomes userKey and the second returnUrl, so callers must pass them in
        // that order.
        userKey = s;
        returnUrl = s1;
    }

    @Override
    public final void handleComplete()
    {
    }

    @Override
    public final void handleError(RequestError requesterror)
    {
    }

    @Override
    public final void handleResult(RequestResult requestresult)
    {
        // For codes other than "0" and "3", code "5" shows the server message as is, and so does
        // code "80" when its message is non-empty. For example, "80" with an empty message, or any
        // other code, shows the text ErrorMessages maps from the numeric code.
        JsonNode jsonnode = requestresult.jsonData;
        if(BookDataParser.getString(jsonnode, "code").equals("0"))
        {
            activity.cardTypeKey = BookDataParser.getString(jsonnode, "tokenKey");
            activity.pageCardId = BookDataParser.getString(jsonnode, "url");
            (new OnlineReadCardTokenThread(this)).start();
        } else
        if(BookDataParser.getString(jsonnode, "code").equals("3"))
        {
            ToastUtil.show("\u8BF7\u767B\u5F55\u540E\u91CD\u8BD5");
            activity.submitPurchase(userKey, returnUrl);
        } else
        if(!BookDataParser.getString(jsonnode, "code").equals("5") && (!BookDataParser.getString(jsonnode, "code").equals("80") || TextUtils.isEmpty(BookDataParser.getString(jsonnode, "message"))))
            ToastUtil.show(ErrorMessages.getMessage(BookDataParser.getInt(jsonnode, "code")));
        else
            ToastUtil.show(BookDataParser.getString(jsonnode, "message"));
    }
}
