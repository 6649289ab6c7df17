/*
 * Processes the reply to an order pay request made by OrderListAdapter.requestPayment, and picks
 * the next step from the reply's code.
 */
package com.weltetia.app.reader.util.ui.adapter;

import com.weltetia.app.reader.client.ErrorMessages;
import com.weltetia.app.reader.helpers.ToastUtil;
import com.weltetia.app.reader.data.BookDataParser;
import com.weltetia.app.reader.util.FullHandler;
import com.weltetia.app.reader.util.JsonNode;
import com.weltetia.app.reader.util.RequestError;
import com.weltetia.app.reader.util.RequestResult;

final class PayCallback implements FullHandler
{
	PayCallback(OrderListAdapter paramOrderListAdapter, String paramString)
	{
		this.owner = paramOrderListAdapter;
		this.orderId = paramString;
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
		JsonNode localJsonNode = paramRequestResult.jsonData;
		// Code "0" stores the token and url on the adapter and then opens the pay page on a new
		// thread. The order matters, since PayThread reads tokenKey from the adapter.
		if (BookDataParser.getString(localJsonNode, "code").equals("0"))
		{
			this.owner.tokenKey = BookDataParser.getString(localJsonNode, "tokenKey");
			this.owner.payUrl = BookDataParser.getString(localJsonNode, "url");
			new PayThread(this).start();
			return;
		}
		// Code "3" asks the user to log in and then retries the same order through relogin.
		if (BookDataParser.getString(localJsonNode, "code").equals("3"))
		{
			ToastUtil.show("请登录后重试");
			this.owner.relogin(this.orderId);
			return;
		}
		// Codes "5" and "80" show the server's own message. Any other code is looked up as an int
		// in ErrorMessages.
		if ((BookDataParser.getString(localJsonNode, "code").equals("5")) || (BookDataParser.getString(localJsonNode, "code").equals("80")))
		{
			ToastUtil.show(BookDataParser.getString(localJsonNode, "message"));
			return;
		}
		ToastUtil.show(ErrorMessages.getMessage(BookDataParser.getInt(localJsonNode, "code")));
	}

	final OrderListAdapter owner;
	final String orderId;
}
