/*
 * Reports promotion text to BookInforActivity through its handler. For code "0", message 13
 * carries the promotionInfo string. For a request error, message 11 is sent with no payload. Any
 * other code sends nothing.
 */
package com.weltetia.app.reader.activity;

import android.os.Message;

import com.weltetia.app.reader.data.BookDataParser;
import com.weltetia.app.reader.util.FullHandler;
import com.weltetia.app.reader.util.JsonNode;
import com.weltetia.app.reader.util.RequestError;
import com.weltetia.app.reader.util.RequestResult;

final class BookInfoPromotionCallback
  implements FullHandler
{
  final BookInforActivity activity;
  
  BookInfoPromotionCallback(BookInforActivity paramBookInforActivity)
  {
    this.activity = paramBookInforActivity;
  }
  
  @Override
  public final void handleComplete() {}
  
  @Override
  public final void handleError(RequestError paramRequestError)
  {
    Message localMessage = this.activity.handler.obtainMessage(11, 0, 0);
    this.activity.handler.sendMessage(localMessage);
  }
  
  @Override
  public final void handleResult(RequestResult paramRequestResult)
  {
    try
    {
      JsonNode localJsonNode = paramRequestResult.jsonData;
      String str1 = paramRequestResult.jsonData.toString();
      new StringBuilder("promotion json--->").append(str1);
      String str2 = paramRequestResult.jsonData.getString("code");
      if (str2.equals("0"))
      {
        // The value goes into obj exactly as getString returns it, so the handler of message 13
        // must cope with whatever promotionInfo holds.
        String str3 = BookDataParser.getString(localJsonNode, "promotionInfo");
        Message localMessage = this.activity.handler.obtainMessage(13, 0, 0);
        localMessage.obj = str3;
        this.activity.handler.sendMessage(localMessage);
      }
      return;
    }
    catch (Exception localException)
    {
      // A missing code or any other exception is only printed here. Unlike handleError, it does
      // not send message 11.
      localException.printStackTrace();
    }
  }
}
