/*
 * Stores the server's session key in rsaInfo.category and then calls checkRsaInfo. onlyAvailable
 * becomes true only when the code is "0" and sessionKey is non-empty. A request error sets it to
 * false and also calls checkRsaInfo.
 */
package com.weltetia.app.reader.activity;

import android.text.TextUtils;

import com.weltetia.app.reader.data.BookDataParser;
import com.weltetia.app.reader.util.FullHandler;
import com.weltetia.app.reader.util.JsonNode;
import com.weltetia.app.reader.util.RequestError;
import com.weltetia.app.reader.util.RequestResult;

final class RsaSessionCallback implements FullHandler
{
	final RsaEncodeActivity activity;

	RsaSessionCallback(RsaEncodeActivity paramRsaEncodeActivity)
	{
		this.activity = paramRsaEncodeActivity;
	}

	@Override
	public final void handleComplete()
	{
	}

	@Override
	public final void handleResult(RequestResult paramRequestResult)
	{
		boolean bool = false;
		try
		{
			// With no rsaInfo the method returns from inside the try, so the lines after the
			// catch, including checkRsaInfo, are skipped.
			if (this.activity.rsaInfo == null) {
				return;
			}
			JsonNode localJsonNode = paramRequestResult.jsonData;
			// A non-zero code does not return, as in the key callback. The flag stays false and
			// checkRsaInfo still runs.
			if (BookDataParser.getString(localJsonNode, "code").equals("0"))
			{
				String str1 = BookDataParser.getString(localJsonNode, "sessionKey");
				// The value is written even when it is empty. onlyAvailable decides whether it
				// counts.
				this.activity.rsaInfo.category = str1;
				if (!TextUtils.isEmpty(str1))
					bool = true;
			}
		} catch (Exception localException) {
			localException.printStackTrace();
		}
		this.activity.rsaInfo.onlyAvailable = bool;
		this.activity.checkRsaInfo(this.activity.rsaInfo);
	}

	@Override
	public final void handleError(RequestError paramRequestError)
	{
		this.activity.rsaInfo.onlyAvailable = false;
		this.activity.checkRsaInfo(this.activity.rsaInfo);
	}
}
