/*
 * Receives the hot keyword response, turns its "keywords" array into a list of strings and hands
 * that list to the panel's handler as message 101. SearchHandler, not this callback, stores the
 * list and draws it. Errors and completion are ignored, so a failed request leaves the current hot
 * words as they are.
 */
package com.weltetia.app.reader.util.ui.adapter;

import android.os.Message;

import java.util.ArrayList;

import org.json.JSONArray;

import com.weltetia.app.reader.util.FullHandler;
import com.weltetia.app.reader.util.RequestError;
import com.weltetia.app.reader.util.RequestResult;

final class KeywordsResultCallback implements FullHandler
{
	KeywordsResultCallback(SearchPanel panel)
	{
		super();
		this.panel = panel;
	}
	
	private final SearchPanel panel;

	@Override
	public final void handleComplete()
	{
		
	}

	@Override
	public final void handleError(RequestError requestError) {
		
	}

	@Override
	public final void handleResult(RequestResult requestResult)
	{
		try
		{
			String json = requestResult.jsonData.getString("code");
			// Only code "0" is accepted; any other code drops the response.
			if (json.equals("0"))
			{
				JSONArray jsonArray = requestResult.jsonData.getJSONArray("keywords");
				if (null != jsonArray)
				{
					ArrayList keywords = new ArrayList();
					for (int i = 0; i < jsonArray.length(); i++)
					{
						String keyword = jsonArray.getString(i);
						keywords.add(keyword);
					}
					
					new StringBuilder("jsonArray :").append(keywords.size()).append("   ;  ").append(jsonArray.toString());
					// Posting through the handler moves the update onto the handler's thread,
					// where the keyword list is stored and shown.
					Message msg = panel.handler.obtainMessage(101, 0, 0);
					msg.obj = keywords;
					panel.handler.sendMessage(msg);
				}
			}
		}
		catch (Exception e)
		{
			// A missing "code" or "keywords" field throws JSONException, which lands here and
			// skips the update.
			e.printStackTrace();
		}
	}
}
