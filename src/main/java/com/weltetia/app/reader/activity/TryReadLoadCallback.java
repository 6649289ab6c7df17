/*
 * Handles the try-read request for TryReadBookDetailActivity. The activity's parseTryReadBook
 * turns the result into a ListState. A usable state carries a file path, which TryReadLoadUrlTask
 * loads into the web view on the UI thread, and sets tryCount to 1. A failed parse or a request
 * error sets tryCount to 2 and calls refresh: true after a bad parse, false after a request error.
 */
package com.weltetia.app.reader.activity;

import com.weltetia.app.reader.helpers.ToastUtil;
import com.weltetia.app.reader.model.ListState;
import com.weltetia.app.reader.util.DataRequest;
import com.weltetia.app.reader.util.FullHandler;
import com.weltetia.app.reader.util.JsonNode;
import com.weltetia.app.reader.util.RequestError;
import com.weltetia.app.reader.util.RequestResult;
import com.weltetia.app.reader.util.RequestTask;

final class TryReadLoadCallback implements FullHandler
{
	final TryReadBookDetailActivity activity;
	final DataRequest request;
	final RequestTask parser;

	TryReadLoadCallback(TryReadBookDetailActivity paramTryReadBookDetailActivity, DataRequest paramDataRequest, RequestTask paramRequestTask)
	{
		this.activity = paramTryReadBookDetailActivity;
		this.request = paramDataRequest;
		this.parser = paramRequestTask;
	}

	@Override
	public final void handleComplete()
	{
		this.activity.toggleProgress(Boolean.valueOf(true));
	}

	@Override
	public final void handleError(RequestError paramRequestError)
	{
		this.activity.refresh(false);
		this.activity.toggleProgress(Boolean.valueOf(false));
		this.activity.tryCount = 2;
	}

	@Override
	public final void handleResult(RequestResult paramRequestResult)
	{
		boolean bool = true;
		JsonNode localJsonNode = paramRequestResult.jsonData;
		// A null body only shows the toast. Unlike a failed parse, it leaves tryCount and refresh
		// untouched.
		if (localJsonNode == null)
		{
			ToastUtil.show("解析数据失败！");
			return;
		}
		ListState localListState = this.activity.parseTryReadBook(localJsonNode);
		// selectedIndex must be -1 or higher. A value of -2 or lower counts as failure even when a
		// payload is present.
		if ((localListState != null) && (localListState.payload != null) && (localListState.selectedIndex > -2))
		{
			String str = (String)localListState.payload;
			this.activity.runOnUiThread(new TryReadLoadUrlTask(this, str));
		}
		else
		{
			bool = false;
			ToastUtil.show("解析数据失败！");
		}
		if (bool)
		{
			this.activity.tryCount = 1;
		}
		else
		{
			this.activity.tryCount = 2;
			this.activity.refresh(true);
		}
	}
}
