/*
 * Handles the book detail response for BookInforActivity. For code "0" it parses the JSON with
 * parseBookDetail and sends the BookInfo2 payload to the activity's handler as message 4, so the
 * handler applies the detail rather than this callback. For code "80" it passes the server's
 * message text to runOnUi inside a NoticeErrorTask. Errors and completion are ignored.
 */
package com.weltetia.app.reader.activity;

import android.os.Message;

import com.weltetia.app.reader.data.BookDataParser;
import com.weltetia.app.reader.model.BookInfo2;
import com.weltetia.app.reader.model.ListState;
import com.weltetia.app.reader.util.FullHandler;
import com.weltetia.app.reader.util.RequestError;
import com.weltetia.app.reader.util.RequestResult;

import org.json.JSONObject;

final class BookInfoDetailCallback implements FullHandler
{
	final BookInforActivity activity;

	BookInfoDetailCallback(BookInforActivity paramBookInforActivity)
	{
		this.activity = paramBookInforActivity;
	}

	@Override
	public final void handleComplete()
	{
	}

	@Override
	public final void handleError(RequestError paramRequestError)
	{
	}

	@Override
	public final void handleResult(RequestResult paramRequestResult)
	{
		try
		{
            String str1 = paramRequestResult.jsonData.getString("code");
            JSONObject localJSONObject;
            if (str1.equals("0"))
			{
              localJSONObject = paramRequestResult.jsonData;
              new StringBuilder("detailInfo-------------->").append(localJSONObject.toString());
              
			  ListState localListState = BookDataParser.parseBookDetail(localJSONObject);
              Message localMessage = this.activity.handler.obtainMessage(4, 0, 0);
              
              // A payload of another type throws ClassCastException, which the catch prints. A
              // null payload leaves the obtained message unsent.
              BookInfo2 localBookInfo2 = (BookInfo2)localListState.payload;
              
              if (localBookInfo2 != null)
              {
                localMessage.obj = localBookInfo2;
                this.activity.handler.sendMessage(localMessage);
              }
			}
			else if (str1.equals("80"))
			{
				String str2 = paramRequestResult.jsonData.getString("message");
				// A null message text shows no notice, and the page stays as it is.
				if (str2 != null)
					this.activity.runOnUi(new NoticeErrorTask(this, str2));
			}
		}
		catch (Exception localException)
		{
			localException.printStackTrace();
		}
	}
}
