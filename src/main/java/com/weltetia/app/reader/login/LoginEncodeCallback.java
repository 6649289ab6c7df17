/*
 * Attaches the encoded SearchParams to the login request and runs that request through the given
 * DataRequest.
 */
package com.weltetia.app.reader.login;

import com.weltetia.app.reader.client.ResultListener;
import com.weltetia.app.reader.model.SearchParams;
import com.weltetia.app.reader.util.DataRequest;
import com.weltetia.app.reader.util.RequestTask;

final class LoginEncodeCallback implements ResultListener {
	final LoginActivity activity;
	final RequestTask request;
	final DataRequest bookCallback;

	LoginEncodeCallback(LoginActivity activity, RequestTask request,
			DataRequest bookCallback) {
		this.activity = activity;
		this.request = request;
		this.bookCallback = bookCallback;
	}

	public void onResult(SearchParams encodeEntity) {
		new StringBuilder("bodyEncodeEntity..===").append(encodeEntity);
		// This must happen before execute, because the login response handler decrypts the reply
		// with sort from the request's SearchParams.
		request.setSearchParams(encodeEntity);
		bookCallback.execute(request);
	}
}
