/*
 * Reports a failed login step with a fixed toast, ignoring the SearchParams passed in.
 */
package com.weltetia.app.reader.login;

import com.weltetia.app.reader.client.ResultListener;
import com.weltetia.app.reader.helpers.ToastUtil;
import com.weltetia.app.reader.model.SearchParams;

final class LoginFailureCallback implements ResultListener {
	final LoginActivity activity;

	LoginFailureCallback(LoginActivity activity) {
		this.activity = activity;
	}

	public void onResult(SearchParams encodeEntity) {
		ToastUtil.show("登录失败");
	}
}
