/*
 * Starts a read-card purchase. The clicked view's CardItem tag supplies the item id used to build
 * the SKU JSON. A null SKU ends the click; otherwise an input dialog opens, and its text goes
 * through OnlineReadCardShareCallback to fetchCardData.
 */
package com.weltetia.app.reader.activity;

import android.view.View;

import com.weltetia.app.reader.model.CardItem;
import com.weltetia.app.reader.util.DialogHelper;

import org.json.JSONObject;

final class OnlineReadCardClickListener
    implements View.OnClickListener
{
    final OnlineReadCardActivity activity;

    OnlineReadCardClickListener(OnlineReadCardActivity onlinereadcardactivity)
    {
        activity = onlinereadcardactivity;
    }

    @Override
    public final void onClick(View view)
    {
        CardItem carditem;
        JSONObject jsonobject;
        // The clicked view must carry a CardItem tag; any other tag type fails the cast.
        carditem = (CardItem)view.getTag();
        jsonobject = OnlineReadCardActivity.buildSkuJson(carditem.itemId);
        if(jsonobject != null)
            DialogHelper.showInputDialog(activity, new OnlineReadCardShareCallback(this, jsonobject));
    }
}
