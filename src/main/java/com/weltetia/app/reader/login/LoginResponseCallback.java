/*
 * Handles the login reply. It decrypts "encryptResult" with the request's SearchParams.sort, and
 * on code "0" posts LoginTask with the returned pin through activity.runOnUi. Every other outcome
 * ends in showLoginError, using the server message or a default text.
 */
package com.weltetia.app.reader.login;

import android.text.TextUtils;

import com.weltetia.app.reader.data.BookDataParser;
import com.weltetia.app.reader.model.SearchParams;
import com.weltetia.app.reader.util.DesCipher;
import com.weltetia.app.reader.util.FullHandler;
import com.weltetia.app.reader.util.RequestError;
import com.weltetia.app.reader.util.RequestResult;
import com.weltetia.app.reader.util.RequestTask;

import org.json.JSONObject;

final class LoginResponseCallback implements FullHandler {
	final LoginActivity activity;
	final RequestTask request;

	LoginResponseCallback(LoginActivity activity, RequestTask request) {
		this.activity = activity;
		this.request = request;
	}

	public void handleComplete() {

	}

	public void handleResult(RequestResult requestResult) {
		// success becomes true only after LoginTask is queued, so a null body, an exception or a
		// non-zero code all reach the error dialog.
		boolean success = false;
		String message = null;
		try {
			JSONObject result = requestResult.jsonData;
			if (result != null) {
				new StringBuilder("login----------->").append(result.toString());
				String code = BookDataParser.getString(result, "code");
				String encryptReslut = requestResult.jsonData
						.getString("encryptResult");
				SearchParams paramEntity = request.getSearchParams();
				new StringBuilder("encodeEntity.desSessionKey..===").append(paramEntity);
				// Decryption runs before the code check, so a failure reply that cannot be
				// decrypted also gets only the default text.
				encryptReslut = DesCipher.decrypt(encryptReslut,
						paramEntity.sort);
				JSONObject resultJsonObject = new JSONObject(encryptReslut);
				if (code.equals("0")) {
					String pin = resultJsonObject.get("pin").toString();
					activity.runOnUi(new LoginTask(activity, pin));
					success = true;
				} else {
					message = BookDataParser.getString(resultJsonObject,
							"message");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Example: code "3" with an empty "message" makes isEmpty true, so the default retry text
		// is shown.
		if (TextUtils.isEmpty(message)) {
			message = "登录失败,请重新尝试！";
		}
		if (!success) {
			LoginActivity.showLoginError(this.activity, message);
		}
	}

	public void handleError(RequestError requestError) {
		new StringBuilder("Login error-->> ").append(requestError);
	}
}
