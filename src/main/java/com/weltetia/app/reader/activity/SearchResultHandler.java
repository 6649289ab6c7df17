/*
 * Dispatches messages for SearchResultActivity. Message 0 shows the String in obj as a toast.
 * Message 1 requests the search list using the three static page numbers. Message 2 requests the
 * page list.
 */
package com.weltetia.app.reader.activity;

import android.os.Handler;
import android.os.Message;

import com.weltetia.app.reader.helpers.ToastUtil;

final class SearchResultHandler extends Handler
{
	final SearchResultActivity activity;

	SearchResultHandler(SearchResultActivity paramSearchResultActivity)
	{
		this.activity = paramSearchResultActivity;
	}

	@Override
	public final void handleMessage(Message paramMessage)
	{
		// Messages that arrive after the activity sets destroyed are dropped, so no request starts
		// for a closed screen.
		if (this.activity.destroyed) {
			return;
		}
		switch (paramMessage.what)
		{
		default:
			return;
		case 0:
			ToastUtil.show((String)paramMessage.obj);
			return;
		case 1:
			this.activity.requestSearchList(SearchResultActivity.pageNumberA, SearchResultActivity.pageNumberB, SearchResultActivity.pageNumberC);
			return;
		case 2:
			this.activity.requestPageList();
		}
	}
}
