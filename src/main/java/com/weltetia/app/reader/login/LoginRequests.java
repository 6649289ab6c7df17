/*
 * Hands configuration parameters to successListener at once when BodyCodec already holds them,
 * otherwise starts a ConfigLoader that reports to either listener.
 */
package com.weltetia.app.reader.login;

import com.weltetia.app.reader.client.ConfigLoader;
import com.weltetia.app.reader.client.ResultListener;
import com.weltetia.app.reader.util.BodyCodec;

public final class LoginRequests {
	public static void requestConfig(ResultListener successListener, ResultListener failListener) {
		if (BodyCodec.hasParams())
			successListener.onResult(BodyCodec.params);
		else
			new ConfigLoader(successListener, failListener).start();
	}
}
