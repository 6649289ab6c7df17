/*
 * Turns the outcome of a book-list request into messages on BookInforActivity's handler, so the
 * activity reacts on the handler's thread. Parsed list items go out as message 5 with the items in
 * obj. A failed request or a non-success code goes out as message 8, and completion as message 6.
 */
package com.weltetia.app.reader.activity;

import android.os.Message;

import com.weltetia.app.reader.data.BookDataParser;
import com.weltetia.app.reader.model.ListState;
import com.weltetia.app.reader.util.FullHandler;
import com.weltetia.app.reader.util.RequestError;
import com.weltetia.app.reader.util.RequestResult;

final class BookInfoRequestCallback implements FullHandler
{
  final BookInforActivity activity;
  
  BookInfoRequestCallback(BookInforActivity paramBookInforActivity)
  {
    this.activity = paramBookInforActivity;
  }
  
  @Override
  public final void handleComplete()
  {
    Message localMessage1 = this.activity.handler.obtainMessage(6, 0, 0);
    this.activity.handler.sendMessage(localMessage1);
  }
  
  @Override
  public final void handleError(RequestError paramRequestError)
  {
    Message localMessage1 = this.activity.handler.obtainMessage(8, 0, 0);
    this.activity.handler.sendMessage(localMessage1);
  }
  
  @Override
  public final void handleResult(RequestResult paramRequestResult)
  {
    try
    {
      // Only a "code" field equal to the string "0" counts as success. Any other value sends
      // message 8, while a missing field or a parse failure throws into the catch below.
      if (paramRequestResult.jsonData.getString("code").equals("0"))
      {
        ListState localListState = BookDataParser.parseListState(paramRequestResult.jsonData);
        Message localMessage2 = this.activity.handler.obtainMessage(5, 0, 0);
        localMessage2.obj = localListState.items;
        this.activity.handler.sendMessage(localMessage2);
        return;
      }
      Message localMessage1 = this.activity.handler.obtainMessage(8, 0, 0);
      this.activity.handler.sendMessage(localMessage1);
      return;
    }
    catch (Exception localException)
    {
      // On an exception no message is sent, so the activity receives neither items nor message 8
      // from this result.
      localException.printStackTrace();
    }
  }
}
