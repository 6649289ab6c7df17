/*
 * Keeps login state in a static flag and credentials in a lazily loaded singleton mirrored to
 * shared preferences. getInstance reads the instance from preferences on first use; setCredentials
 * and saveLogin update it and optionally write back; setSession marks the user logged in and
 * passes the session id to DataRequest; logout resets state and drops the instance so the next
 * getInstance reloads from what remains saved.
 */
package com.weltetia.app.reader.login;

import android.content.SharedPreferences;

import com.weltetia.app.reader.MyApplication;
import com.weltetia.app.reader.util.AppSettings;
import com.weltetia.app.reader.util.BodyCodec;
import com.weltetia.app.reader.util.DataRequest;

public final class LoginSession {

	/**
	 * 1 means logged in, as tested by isLoggedIn; logout sets 0.
	 */
	private static int loginState = 0;
	private static LoginSession instance;
	public String userName;
	public String password;
	public String pin;
	public boolean remember;
	public boolean autoLogin;

	public static void setLoginState(int state) {
		loginState = state;
	}

	public static void setSession(String pin, String sessionId) {

		loginState = 1;

		DataRequest.setSessionId(sessionId);
		LoginSession.getInstance().pin = pin;
	}

	public static void setCredentials(String userName, String password, String pin, boolean save) {

		LoginSession session = LoginSession.getInstance();
		session.userName = userName;
		session.password = password;
		session.pin = pin;

		if (save) {
			saveCredentials(userName, password, pin);
		}
	}

	/**
	 * When save is set, setCredentials already writes the credentials and this block adds the
	 * flags; memberUser becomes remember and rememberUser becomes autoLogin, matching the keys
	 * written.
	 */
	public static void saveLogin(String userName, String password, String pin, boolean memberUser, boolean rememberUser, boolean save) {

		LoginSession session = LoginSession.getInstance();
		setCredentials(userName, password, pin, save);
		session.remember = memberUser;
		session.autoLogin = rememberUser;

		if (save) {
			saveCredentials(userName, password, pin);
			SharedPreferences preferences = MyApplication.getAppContext().getSharedPreferences("jdAndroidClient", 0);
			SharedPreferences.Editor edit = preferences.edit();
			edit.putBoolean("remember", memberUser);
			edit.putBoolean("autologin", rememberUser);
			edit.commit();
		}
	}

	/**
	 * Nulls are saved as empty strings, the same defaults getInstance reads back.
	 */
	private static void saveCredentials(String userName, String password, String pin) {

		SharedPreferences preferences = MyApplication.getAppContext().getSharedPreferences("jdAndroidClient", 0);
		SharedPreferences.Editor edit = preferences.edit();
		if (password == null) {
			password = "";
		}
		if (pin == null) {
			pin = "";
		}
		if (userName == null) {
			userName = "";
		}
		edit.putString("userName", userName);
		edit.putString("password", password);
		edit.putString("pin", pin);
		edit.commit();
	}

	/** 获取LoginSession单例 */
	public static LoginSession getInstance() {

		// Missing keys load as empty strings and false, so a freshly loaded instance has no null
		// fields.
		if (instance == null) {
			SharedPreferences preferences = MyApplication.getAppContext().getSharedPreferences("jdAndroidClient", 0);
			LoginSession session = new LoginSession();
			session.userName = preferences.getString("userName", "");
			session.password = preferences.getString("password", "");
			session.pin = preferences.getString("pin", "");
			session.remember = preferences.getBoolean("remember", false);
			session.autoLogin = preferences.getBoolean("autologin", false);
			instance = session;
		}
		return instance;
	}

	public static String getPin() {

		return LoginSession.getInstance().pin;
	}

	public static boolean isLoggedIn() {

		return loginState == 1;
	}

	/**
	 * Each true flag removes its key; all false removes nothing but still commits.
	 */
	private static void clearPreferences(boolean userName, boolean pin, boolean password, boolean remember, boolean autologin) {

		SharedPreferences.Editor editor = AppSettings.getPreferences().edit();

		if (userName) {
			editor.remove("userName");
		}

		if (pin) {
			editor.remove("pin");
		}

		if (password) {
			editor.remove("password");
		}

		if (remember) {
			editor.remove("remember");
		}

		if (autologin) {
			editor.remove("autologin");
		}

		editor.commit();
	}

	public static void clearAllPreferences() {
		clearPreferences(true, true, true, true, true);
	}

	/**
	 * True removes everything but the user name, so the name is still offered next time; false
	 * keeps preferences. Both reset session id, authorization, token and BodyCodec.params, so
	 * requestConfig loads config again.
	 */
	public static void logout(boolean b) {

		if (b) {
			clearPreferences(false, true, true, true, true);
		} else {
			clearPreferences(false, false, false, false, false);
		}

		instance = null;
		loginState = 0;
		DataRequest.setSessionId(null);
		DataRequest.setAuthorized(false);
		DataRequest.setUserToken((String) null);
		BodyCodec.params = null;
	}
}
