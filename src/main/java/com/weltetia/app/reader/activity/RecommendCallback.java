/*
 * Handles the recommendation response for SearchResultActivity. For code "0" it parses the JSON
 * with parseAdEntityList, the same parser as AdEntityCallback, and reads the first item. Nothing
 * is handed back to the activity, and errors and completion are ignored.
 */
package com.weltetia.app.reader.activity;

import com.weltetia.app.reader.data.BookDataParser;
import com.weltetia.app.reader.model.ListState;
import com.weltetia.app.reader.util.FullHandler;
import com.weltetia.app.reader.util.RequestError;
import com.weltetia.app.reader.util.RequestResult;

final class RecommendCallback implements FullHandler
{
	final SearchResultActivity activity;

	RecommendCallback(SearchResultActivity paramSearchResultActivity)
	{
		this.activity = paramSearchResultActivity;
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
			String str = paramRequestResult.jsonData.getString("code");
			if (str.equals("0"))
			{
				ListState localListState = BookDataParser.parseAdEntityList(paramRequestResult.jsonData);
				// An empty items list makes get(0) throw, and the catch below only prints the
				// trace.
				Object localObject = localListState.items.get(0);
				new StringBuilder("Recommend : ").append(str).append(" ; ").append(localObject.toString());
			}
			return;
		}
		catch (Exception localException)
		{
			localException.printStackTrace();
		}
	}
}
