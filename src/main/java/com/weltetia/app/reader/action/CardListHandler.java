/*
 * Handles the server's card-list reply. Each entry under "cardList" becomes a BookKey that is
 * saved locally and broadcast through BookOpener.broadcastBookChange. Errors and completion are
 * ignored.
 */
package com.weltetia.app.reader.action;

import android.text.TextUtils;

import com.weltetia.app.reader.model.BookKey;
import com.weltetia.app.reader.util.FullHandler;
import com.weltetia.app.reader.util.RequestError;
import com.weltetia.app.reader.util.RequestResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class CardListHandler implements FullHandler {
    @Override
    public final void handleError(RequestError error) {
    }

    @Override
    public final void handleResult(RequestResult result) {
        JSONObject resultObject = result.jsonData;
        try {
            // A missing array or a bad entry throws JSONException. This stops the loop, but keys
            // already saved and broadcast stay as they are.
            JSONArray cards = resultObject.getJSONArray("cardList");
            int count = cards.length();
            for (int i = 0; i < count; i++) {
                JSONObject item = (JSONObject) cards.get(i);
                BookKey key = BookKey.fromJson(item);
                // Only keys that carry a card number are saved. A broadcast is sent for every key
                // either way.
                if (!TextUtils.isEmpty(key.cardNo)) {
                    key.save();
                }
                BookOpener.broadcastBookChange(key);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void handleComplete() {
    }
}
