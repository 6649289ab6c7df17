/*
 * Applies keyword messages to the panel on the handler's thread: 100 fetches hot keywords again,
 * and 101 stores a delivered list and draws it. Messages are acted on only while panel.visible is
 * false and are dropped otherwise.
 */
package com.weltetia.app.reader.util.ui.adapter;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

final class SearchHandler extends Handler
{
	SearchHandler(SearchPanel panel)
	{
		super();
		this.panel = panel;
	}
	
	private final SearchPanel panel;
	
	@Override
	public final void handleMessage(Message msg)
	{
		if (false == panel.visible)
		{
			switch (msg.what)
			{
				case 100:
					panel.requestKeywords();
					break;
	
				case 101:
					panel.keywords = (ArrayList)msg.obj;
					// An empty list is still stored, but nothing is redrawn.
					if (0 != panel.keywords.size())
					{
						panel.showKeywords();
					}
	
					break;
			}
		}
	}
}
