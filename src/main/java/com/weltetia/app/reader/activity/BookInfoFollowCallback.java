/*
 * Turns the follow-book response for BookInforActivity into a toast. "0" shows success, "70" shows
 * the server's message text, "-1" a network error, "-2" server busy, and "3" a login prompt. Any
 * other code shows a failure text. Only code 3 does more than show a toast.
 */
package com.weltetia.app.reader.activity;

import com.weltetia.app.reader.helpers.ToastUtil;
import com.weltetia.app.reader.data.BookDataParser;
import com.weltetia.app.reader.util.FullHandler;
import com.weltetia.app.reader.util.JsonNode;
import com.weltetia.app.reader.util.RequestError;
import com.weltetia.app.reader.util.RequestResult;

final class BookInfoFollowCallback implements FullHandler
{
	final BookInforActivity activity;

	BookInfoFollowCallback(BookInforActivity paramBookInforActivity)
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
			JsonNode localJsonNode = paramRequestResult.jsonData;
			// Any exception while reading the code or showing a toast goes to the catch, which
			// only prints it, so no later branch runs.
			String str = BookDataParser.getString(localJsonNode, "code");
			if (str.equals("0"))
			{
				ToastUtil.show("关注成功");
				return;
			}
			if (str.equals("70"))
			{
				ToastUtil.show(BookDataParser.getString(localJsonNode, "message"));
				return;
			}
			if (str.equals("-1"))
			{
				ToastUtil.show("网络异常，请检查网络");
				return;
			}
			if (str.equals("-2"))
			{
				ToastUtil.show("服务器忙，请稍后重试");
				return;
			}
			// Code 3 also starts the login flow, which leads to collectBook for this book.
			if (BookDataParser.getString(localJsonNode, "code").equals("3"))
			{
				ToastUtil.show("请登录后重试");
				this.activity.runOnUi(new BookInfoLoginRetryTask(this));
				return;
			}
			// Every code not matched above, such as "1" or "80", ends here with the generic
			// failure text.
			ToastUtil.show("关注失败");
			return;
		}
		catch (Exception localException)
		{
			localException.printStackTrace();
		}
	}
}
