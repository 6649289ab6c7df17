/*
 * Gives access to the app's preference file and starts the server-driven web flows. Each flow
 * sends a RequestTask whose listener carries the flow's state (action, params, user id, mode) on
 * to the next step, so no flow state is kept in fields here. Steps that show UI need the current
 * activity and end silently without one. Only the web-callback path carries on without a screen,
 * by using the shared request group.
 */
package com.weltetia.app.reader.util;

import android.content.Intent;
import android.content.SharedPreferences;

import com.weltetia.app.reader.MyApplication;
import com.weltetia.app.reader.helpers.ToastUtil;

/**
 * The app's preferences and the web-pay flows that start from outside util (the pay page's
 * JavaScript bridge, third-party login, UnionPay): it builds their requests and handlers.
 */
public final class AppSettings {
	/** The preferences file of the app (login, cookies, switches). */
	public static final String PREFS_NAME = "jdAndroidClient";
	/** The UnionPay plugin's pay screen; it takes the order message as extra "xml". */
	static final String UNIONPAY_ACTIVITY = "com.unionpay.upomp.bypay.activity.PayItActivity";

	public static SharedPreferences getPreferences() {
		// Mode 0 is Context.MODE_PRIVATE, so only this app can read the file.
		return MyApplication.getAppContext().getSharedPreferences(PREFS_NAME, 0);
	}

	/** A token handed over by another app for one of its modules. */
	public static void putTokenForModule(String token, int moduleId) {
		// There is one key per module, e.g. module 7 is stored under "tokenKey_7", and a later
		// token for the same module replaces the earlier one. commit writes synchronously before
		// returning.
		getPreferences().edit().putString("tokenKey_" + moduleId, token).commit();
	}

	/**
	 * Starts a web flow (e.g. "thirdLogin"): asks for the user's code, then a token for the
	 * action, and opens the page the server names.
	 */
	public static void setParam(String action, ParamSetter params) {
		MyActivity activity = MyApplication.getInstance().getCurrentActivity();
		// With no foreground activity the flow is dropped with no message, because the input
		// dialog needs an activity to show in.
		if (activity == null)
			return;
		DialogHelper.showInputDialog(activity, new PayLoginAdapter(activity, action, params, new OnlinePayLauncher()));
	}

	/** Asks the server ("genToken") for a token of the action; the url goes to callback. */
	static void requestToken(MyActivity activity, String action, ParamSetter params, UrlCallback callback,
			String userId) {
		RequestTask task = new RequestTask();
		task.setFunctionId("genToken");
		task.setNotifyUser(false);
		task.setListener(new TokenRequestCallback(action, params, userId, callback));
		activity.createTaskRunner().execute(task);
	}

	/**
	 * What the pay page's script hands back (a token): the server ("getTokenValue") names the
	 * action it stands for (sign-in, paid, UnionPay); mode is the screen code the pay result goes
	 * on with.
	 */
	public static void handleWebCallback(String tokenValue, int mode) {
		MyActivity activity = MyApplication.getInstance().getCurrentActivity();
		// Uses the current activity's own request group when there is one; otherwise it uses the
		// app-wide group from getInstance, so a callback that arrives with no screen open is still
		// resolved.
		DataRequest runner = activity != null ? activity.createTaskRunner() : DataRequest.getInstance();
		RequestTask task = new RequestTask();
		task.setFunctionId("getTokenValue");
		task.setNotifyUser(false);
		task.setListener(new SchemeActionHandler(tokenValue, mode, runner));
		runner.execute(task);
	}

	public static void showPayError(String message) {
		// A null or empty message falls back to a fixed generic text, so the toast is never blank.
		ToastUtil.show(message != null && message.length() > 0 ? message : "支付失败,请重试");
	}

	/**
	 * Opens the UnionPay plugin with the order message; its result is read when the current
	 * screen resumes (PaymentResultHandler).
	 */
	static void startUnionPay(String message, int mode) {
		MyActivity activity = MyApplication.getInstance().getCurrentActivity();
		if (activity == null)
			return;
		// The result handler is registered before the pay screen opens, so it is already in place
		// when the current activity resumes after the plugin closes.
		activity.addResumable(new PaymentResultHandler(activity, mode));
		Intent intent = new Intent();
		// setClassName(Context, String) takes the package name from the context, so the pay
		// activity is looked up inside this app's own package.
		intent.setClassName(activity, UNIONPAY_ACTIVITY);
		intent.putExtra("xml", message);
		activity.startActivity(intent);
	}
}
