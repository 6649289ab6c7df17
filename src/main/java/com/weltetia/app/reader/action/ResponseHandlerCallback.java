/*
 * Reports the outcome of a request as toasts by branching on the JSON "code" field. Codes 0 and
 * 100 show the server's message, and code 3 asks the user to log in and starts LoginRetryRunnable.
 * Any other code, and any request error, shows a generic network-error string.
 */
package com.weltetia.app.reader.action;

import com.weltetia.app.reader.helpers.ToastUtil;
import com.weltetia.app.reader.ch360shoujizhushou.d30009886.R;
import com.weltetia.app.reader.data.BookDataParser;
import com.weltetia.app.reader.util.MyActivity;
import com.weltetia.app.reader.util.RequestError;
import com.weltetia.app.reader.util.RequestResult;
import com.weltetia.app.reader.util.FullHandler;
import com.weltetia.app.reader.util.JsonNode;

final class ResponseHandlerCallback implements FullHandler {
	final MyActivity activity;

	ResponseHandlerCallback(MyActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleError(RequestError requestError) {
		ToastUtil.show(activity.getString(R.string.net_error_and_access_later));
	}

	@Override
	public final void handleResult(RequestResult requestResult) {
		JsonNode json = requestResult.jsonData;
		String code = BookDataParser.getString(json, "code");
		String msg = BookDataParser.getString(json, "message");
		// The message is read before branching but is shown only for codes 0 and 100.
		if (code.equals("0")) {
			ToastUtil.show(msg);
			return;
		}
		if (code.equals("3")) {
			ToastUtil.show(activity.getString(R.string.please_login_and_retry));
			activity.runOnUi(new LoginRetryRunnable(this)); //Toast弹出后,执行登录过程,传入父回调,以得到对activity的引用
			return;
		}
		if (code.equals("100")) {
			ToastUtil.show(msg);
			return;
		}
		// Fallback for codes other than 0, 3 and 100; for example, a code of "1" ends here with
		// the network-error toast.
		ToastUtil.show(activity.getString(R.string.net_error_and_access_later));
	}

	@Override
	public final void handleComplete() {
	}
}
