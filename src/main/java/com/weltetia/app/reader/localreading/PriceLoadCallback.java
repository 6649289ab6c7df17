/*
 * Handles the price reply started by BookPurchase.fetchPrices. When the code is "0" it parses
 * jdPriceList, copies the prices of the entry matching bookId into LocalReadingColors, and posts
 * PriceUpdateTask through activity.runOnUi.
 */
package com.weltetia.app.reader.localreading;

import com.weltetia.app.reader.util.FullHandler;
import com.weltetia.app.reader.util.MyActivity;
import com.weltetia.app.reader.util.RequestError;
import com.weltetia.app.reader.util.RequestResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class PriceLoadCallback
  implements FullHandler
{
  final long bookId;
  final MyActivity activity;
  final boolean refreshPrice;

  PriceLoadCallback(long paramLong, MyActivity paramMyActivity, boolean paramBoolean)
  {
    bookId = paramLong;
    activity = paramMyActivity;
    refreshPrice = paramBoolean;
  }

  @Override
  public final void handleComplete()
  {
  }

  @Override
  public final void handleResult(RequestResult paramRequestResult)
  {
    JSONObject localJSONObject1 = paramRequestResult.jsonData;
    try
    {
      if (localJSONObject1.getString("code").equals("0"))
      {
        // jdPriceList arrives as a string holding a JSON array, so it is parsed a second time.
        String str = localJSONObject1.getString("jdPriceList");
        JSONArray localJSONArray = new JSONArray(str);
        for (int i = 0; i < localJSONArray.length(); i++)
        {
          JSONObject localJSONObject2 = localJSONArray.getJSONObject(i);
          long l = localJSONObject2.getLong("ebookId");
          double d1 = localJSONObject2.getDouble("jdPrice");
          double d2 = localJSONObject2.getDouble("marketPrice");
          if (bookId == l)
          {
            // A price of zero or less is stored as empty text, which keeps PriceUpdateTask from
            // opening the buy dialog.
            if (d1 <= 0.0D)
              LocalReadingColors.jdPrice = "";
            else
              LocalReadingColors.jdPrice = String.valueOf(d1);
            // The market price is kept only when it is non-negative and differs from the current
            // price. jdPrice 25 with marketPrice 30 shows both prices; with marketPrice 25 it
            // becomes empty and the dialog shows one price.
            if ((!(d2 < 0.0D)) && (d1 != d2))
              LocalReadingColors.marketPrice = String.valueOf(d2);
            else
              LocalReadingColors.marketPrice = "";
          }
          activity.runOnUi(new PriceUpdateTask(this));
        }
      }
    }
    catch (JSONException localJSONException)
    {
      localJSONException.printStackTrace();
    }
  }

  @Override
  public final void handleError(RequestError paramRequestError)
  {
  }
}
