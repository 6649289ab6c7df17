/*
 * Processes the server reply to a cancel-collect request made for a FavoriteBookListView.
 */
package com.weltetia.app.reader.util.ui.adapter;

import android.os.Message;

import com.weltetia.app.reader.ch360shoujizhushou.d30009886.R;
import com.weltetia.app.reader.helpers.ToastUtil;
import com.weltetia.app.reader.data.BookDataParser;
import com.weltetia.app.reader.util.FullHandler;
import com.weltetia.app.reader.util.RequestError;
import com.weltetia.app.reader.util.RequestResult;

/**
 * Handles the reply to a cancel-collect request for the owning FavoriteBookListView. Errors and
 * completion are ignored.
 */
final class CancelCollectCallback implements FullHandler
{
	CancelCollectCallback(FavoriteBookListView paramBookActionAdapter)
	{
		this.owner = paramBookActionAdapter;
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
			// The reply must carry code "0" and a true isSuccess to count as done. Any other code
			// or a false flag shows the failure toast. Exceptions from reading the JSON are caught
			// and printed, so no toast appears then.
			if (paramRequestResult.jsonData.getString("code").equals("0"))
			{
				if (BookDataParser.getBoolean(paramRequestResult.jsonData, "isSuccess"))
				{
					// Success is passed to the owner's handler as message 103 with both args 0;
					// what 103 triggers is up to that handler.
					Message localMessage = this.owner.handler.obtainMessage(103, 0, 0);
					this.owner.handler.sendMessage(localMessage);
					return;
				}
				ToastUtil.show(this.owner.activity2.getString(R.string.cancle_collect_fail));
				return;
			}
			ToastUtil.show(this.owner.activity2.getString(R.string.cancle_collect_fail));
			return;
		}
		catch (Exception localException)
		{
			localException.printStackTrace();
		}
	}

	final FavoriteBookListView owner;
}
