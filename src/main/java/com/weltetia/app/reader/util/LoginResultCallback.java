/*
 * Handler for a login response. It decrypts the encryptResult field, using the sort value of the
 * request's search params as the key. When the code field is "0", it takes the pin from the
 * decrypted JSON and records the login. It saves the login preference on the activity, stores the
 * credentials and pin in LoginSession and sets the login state to 1. It then starts a sync from
 * the current activity and runs every success callback registered on the login activity. Errors
 * and completion are ignored, and any exception is printed and stops the remaining steps.
 */
package com.weltetia.app.reader.util;

import com.weltetia.app.reader.MyApplication;
import com.weltetia.app.reader.data.BookDataParser;
import com.weltetia.app.reader.login.LoginActivity;
import com.weltetia.app.reader.login.LoginSession;
import com.weltetia.app.reader.client.syn.SynHelper;

import java.util.ArrayList;

import org.json.JSONObject;

final class LoginResultCallback implements FullHandler {
	
	final UpgradeManager manager;
	final RequestTask request;
	
	final MyActivity activity;
	final String username;
	final String key;
	
	LoginResultCallback(UpgradeManager upgradeManager,
			RequestTask requestTask, MyActivity myActivity,
			final String userName, final String userKey) {
		manager = upgradeManager;
		request = requestTask;
		activity = myActivity;
		
		username = userName;
		key = userKey;
	}
	
	@Override
	public final void handleComplete() {}
	
	@Override
	public final void handleResult(RequestResult result) {
		try {
			final JsonNode json = result.jsonData;
			if (json != null) {
				String code = BookDataParser.getString(json,
						"code");
				// Decryption runs before the code is checked, so an exception here ends handling
				// whatever the code is.
				String decrypted = DesCipher.decrypt(
						result.jsonData.getString("encryptResult"),
						request.getSearchParams().sort);
				JSONObject jsonObj = new JSONObject(decrypted);
				if (code.equals("0")) {
					String pin = jsonObj.get("pin").toString();
					 
					JSONObject pinJson = new JSONObject();
					pinJson.put("pin", pin);
					activity.putPref("login", Boolean.valueOf(true));
					LoginSession.setCredentials(username, key, pin, true);
					LoginSession.setLoginState(1);
					SynHelper.startSync(MyApplication.getInstance().getCurrentActivity(), true);
					LoginActivity loginActivity = MyApplication.getInstance().getLoginActivity();
					if (loginActivity != null) {
						// The callbacks run one after another on the calling thread, in list
						// order; a null or empty list is skipped.
						ArrayList<Runnable> successCallbacks = loginActivity.getSuccessCallbacks();
						if (successCallbacks != null && successCallbacks.size() > 0) {
							for  (Runnable task:successCallbacks) {
								task.run();
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}

	@Override
	public final void handleError(RequestError error) {	}
}
