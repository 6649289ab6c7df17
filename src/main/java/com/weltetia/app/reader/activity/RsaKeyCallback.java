/*
 * Stores the server's public key in the activity's rsaInfo and then calls checkRsaInfo.
 * onlyAvailable becomes true only when the code is "0" and pubKey is non-empty. A request error
 * sets onlyAvailable to false and calls checkRsaInfo too, so each response leads to one check.
 */
package com.weltetia.app.reader.activity;

import android.text.TextUtils;

import com.weltetia.app.reader.data.BookDataParser;
import com.weltetia.app.reader.util.FullHandler;
import com.weltetia.app.reader.util.JsonNode;
import com.weltetia.app.reader.util.RequestError;
import com.weltetia.app.reader.util.RequestResult;

final class RsaKeyCallback implements FullHandler
{
	final RsaEncodeActivity activity;

	RsaKeyCallback(RsaEncodeActivity paramRsaEncodeActivity)
	{
		this.activity = paramRsaEncodeActivity;
	}

	@Override
	public final void handleComplete()
	{
	}

	@Override
	public final void handleResult(RequestResult result)
	{
		boolean hasPubKey = false;
		try
		{
			JsonNode json = result.jsonData;
			// A non-zero code leaves the stored key as it is; the flag stays false and
			// checkRsaInfo still runs.
			if (BookDataParser.getString(json, "code").equals("0"))
			{
				String pubKey = BookDataParser.getString(json, "pubKey");
				// The key is written even when it is empty, overwriting any earlier value. Only
				// the flag below marks it as usable.
				this.activity.rsaInfo.author = pubKey;
				if (!TextUtils.isEmpty(pubKey))
					hasPubKey = true;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		this.activity.rsaInfo.onlyAvailable = hasPubKey;
		this.activity.checkRsaInfo(this.activity.rsaInfo);
	}

	@Override
	public final void handleError(RequestError paramRequestError)
	{
		this.activity.rsaInfo.onlyAvailable = false;
		this.activity.checkRsaInfo(this.activity.rsaInfo);
	}
}
