/*
 * Receives the text from the read-card input dialog and passes it, with the SKU JSON, to
 * fetchCardData.
 */
package com.weltetia.app.reader.activity;

import com.weltetia.app.reader.util.StringCallback;

import org.json.JSONObject;

final class OnlineReadCardShareCallback
    implements StringCallback
{
    final OnlineReadCardClickListener listener;
    final JSONObject json;

    OnlineReadCardShareCallback(OnlineReadCardClickListener onlinereadcardclicklistener, JSONObject jsonobject)
    {
        listener = onlinereadcardclicklistener;
        json = jsonobject;
    }

    @Override
    public final void onResult(String s)
    {
        // The JSON text goes in the first slot, which OnlineReadCardRunnable calls userKey, and
        // the dialog text goes in the second.
        listener.activity.fetchCardData(json.toString(), s);
    }
}
