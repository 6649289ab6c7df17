/*
 * Handles the ad-entity response for SearchResultActivity. For code "0" it parses the JSON with
 * parseAdEntityList and reads the first item. Nothing is handed back to the activity, and
 * handleError does nothing.
 */
package com.weltetia.app.reader.activity;

import com.weltetia.app.reader.data.BookDataParser;
import com.weltetia.app.reader.model.ListState;
import com.weltetia.app.reader.util.FullHandler;
import com.weltetia.app.reader.util.RequestError;
import com.weltetia.app.reader.util.RequestResult;

final class AdEntityCallback
  implements FullHandler
{
  final SearchResultActivity activity;
  
  AdEntityCallback(SearchResultActivity paramSearchResultActivity)
  {
    this.activity = paramSearchResultActivity;
  }
  
  @Override
  public final void handleComplete()
  {
    StringBuilder localStringBuilder = new StringBuilder("Start to requestServer...... :parseAdEntityList").append(SearchResultActivity.pageNumberA).append(" ; ");
  }
  
  @Override
  public final void handleError(RequestError paramRequestError) {}
  
  @Override
  public final void handleResult(RequestResult paramRequestResult)
  {
    try
    {
      String str = paramRequestResult.jsonData.getString("code");
      // Any code other than "0" reaches the return with nothing parsed.
      if (str.equals("0"))
      {
        ListState localListState = BookDataParser.parseAdEntityList(paramRequestResult.jsonData);
        // If the items list is empty, get(0) throws, the catch below prints the trace, and the
        // method ends with no other effect.
        Object localObject = localListState.items.get(0);
        new StringBuilder("parseAdEntityList : ").append(str).append(" ; ").append(localObject.toString());
      }
      return;
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }
}
