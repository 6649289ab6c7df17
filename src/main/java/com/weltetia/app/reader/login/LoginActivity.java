/*
 * Drives the login screen: it prefills the fields from LoginSession, and submitLogin validates and
 * hashes the input and sends a login request through an RSA check whose callbacks lead back to
 * onLoginResult. Callers pass Runnables through intent extras, which handleIntent sorts into
 * success, failure and cancel lists, run after a successful login, after a failed one, and on
 * Back. A successful login may also start bind-book or bind-card requests chosen by ConfigUtil
 * switches before the activity finishes. The instance is registered with MyApplication in onCreate
 * and cleared in onDestroy.
 */
package com.weltetia.app.reader.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.weltetia.app.reader.MyApplication;
import com.weltetia.app.reader.ch360shoujizhushou.d30009886.R;
import com.weltetia.app.reader.client.ApiClient;
import com.weltetia.app.reader.helpers.IntentExtrasCache;
import com.weltetia.app.reader.helpers.SharedPrefsUtil;
import com.weltetia.app.reader.helpers.ToastUtil;
import com.weltetia.app.reader.hostsettings.ConfigUtil;
import com.weltetia.app.reader.util.AppSettings;
import com.weltetia.app.reader.util.DataRequest;
import com.weltetia.app.reader.util.MyActivity;
import com.weltetia.app.reader.util.RequestTask;
import com.weltetia.app.reader.util.TextColorizer;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * 登录界面
 * 
 */
public class LoginActivity extends MyActivity {

	private EditText userNameInput;
	EditText passwordInput;
	Button loginButton, registerButton;
	boolean remember = true, autoLogin = true;
	CheckBox rememberUserBox, autoLoginBox;
	String userName, password;

	/**
	 * Runnables are run in insertion order and never removed here, so a Runnable added by two
	 * intents runs twice.
	 */
	ArrayList successCallbacks = new ArrayList(0), failureCallbacks = new ArrayList(), cancelCallbacks = new ArrayList();

	/**
	 * The request is not sent here: the prepared task and runner go to LoginEncodeCallback once
	 * checkRsaWithMode completes, LoginFailureCallback takes the failing path, and
	 * LoginResponseCallback handles the reply.
	 */
	static void submitLogin(LoginActivity activity) {
		// The validators return true for a blank field, so a blank name stops the && before the
		// password field is checked or marked.
		if (!activity.validateUserName() && !activity.validatePassword()) {
			((InputMethodManager) activity.getSystemService("input_method"))
					.hideSoftInputFromWindow(activity.passwordInput.getWindowToken(), 0);
			activity.captureUserName();
			new StringBuilder("input-password:").append(activity.passwordInput.getText().toString());
			new StringBuilder("file-password:").append(activity.getPref("password", ""));
			// a remembered password is already stored hashed
			if (activity.passwordInput.getText().toString().equals(activity.getPref("password", ""))) {
				activity.password = activity.passwordInput.getText().toString();
			} else {
				// Any other text is hashed, giving 32 uppercase hex characters.
				activity.password = hashPassword(activity.passwordInput.getText().toString());
			}
			if (activity.password.length() > 0 && activity.userName.length() > 0) {
				RequestTask loginTask = ApiClient.createLoginRequest(activity.userName, activity.password);
				loginTask.setPost(true);
				loginTask.setNotifyUser(true);
				DataRequest dataRequest = activity.createTaskRunner();
				loginTask.setListener(new LoginResponseCallback(activity, loginTask));
				loginTask.setShowProgress(true);
				activity.checkRsaWithMode(new LoginEncodeCallback(activity, loginTask, dataRequest), new LoginFailureCallback(activity), true);
			}
		}
	}

	static void showLoginError(LoginActivity activity, String message) {
		activity.runOnUi(new LoginFailedDialogTask(activity, message));
	}

	static void showLoginMessage(LoginActivity activity, String message) {
		ToastUtil.show(message);
	}

	/** 创建并启动登录界面 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_activity);
		MyApplication.getInstance().setLoginActivity(this);
		handleIntent(getIntent());

		loginButton = (Button) findViewById(R.id.login_comfirm_button);
		registerButton = (Button) findViewById(R.id.register_link);
		rememberUserBox = (CheckBox) findViewById(R.id.remember_user);
		autoLoginBox = (CheckBox) findViewById(R.id.auto_login);

		this.setTitleText(getString(R.string.denglu_title));

		// With singleBookPack on, the registration row is hidden; otherwise it opens registration
		// like the register link.
		if (ConfigUtil.getBoolean("singleBookPack", false))
			findViewById(R.id.linearLayout2).setVisibility(View.GONE);
		else {
			findViewById(R.id.linearLayout2).setVisibility(View.VISIBLE);
			findViewById(R.id.linearLayout2).setOnClickListener(new RegisterNavigationClickListener(this));
		}

		userNameInput = (EditText) findViewById(R.id.login_input_name);
		passwordInput = (EditText) findViewById(R.id.login_input_password);

		// Only when both the preference and the session's remember flag are set is the stored
		// password prefilled; it is already hashed, so submitLogin sends it unchanged because it
		// equals the saved value.
		if (prefs.getBoolean("remember", false)) {
			LoginSession lginsession = LoginSession.getInstance();
			if (lginsession.remember) {
				String userName = lginsession.userName;
				if (userName.length() > 0) {
					userNameInput.setText(userName);
				}
				String password = lginsession.password;
				if (password.length() > 0) {
					passwordInput.setText(password);
				}
			}
		} else {
			LoginSession lginsession = LoginSession.getInstance();
			String userName = lginsession.userName;

			userNameInput.setText(userName);

		}

		loginButton.setOnClickListener(new LoginSubmitClickListener(this));
		registerButton.setOnClickListener(new RegisterNavigationClickListener(this));
		rememberUserBox.setOnCheckedChangeListener(new RememberUserCheckListener(this));
		autoLoginBox.setOnCheckedChangeListener(new AutoLoginCheckListener(this));

		// These defaults are true, unlike LoginSession's false; as the listeners are already
		// attached, setChecked fires them when the value differs from the layout.
		remember = AppSettings.getPreferences().getBoolean("remember", true);
		autoLogin = AppSettings.getPreferences().getBoolean("autologin", true);

		autoLoginBox.setChecked(autoLogin);
		rememberUserBox.setChecked(remember);
	}

	/**
	 * An int extra "key" of 0 reports success and 1 failure directly, and other values are
	 * ignored; without it (-1), Runnables cached under key1, key2 and key3 join the success,
	 * failure and cancel lists.
	 */
	private void handleIntent(Intent intent) {
		int k = intent.getIntExtra("key", -1);
		if (k == -1) {
			Runnable r1 = (Runnable) IntentExtrasCache.getExtraObject(intent, "key1");
			Runnable r2 = (Runnable) IntentExtrasCache.getExtraObject(intent, "key2");
			Runnable r3 = (Runnable) IntentExtrasCache.getExtraObject(intent, "key3");

			if (r1 != null)
				successCallbacks.add(r1);
			if (r2 != null)
				failureCallbacks.add(r2);
			if (r3 != null)
				cancelCallbacks.add(r3);
		} else {
			if (k == 0)
				onLoginResult(true);
			else if (k == 1)
				onLoginResult(false);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		this.setIntent(intent);
		handleIntent(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A login already in place (loginState 1) closes the form at once with RESULT_OK.
		if (LoginSession.isLoggedIn()) {
			setResult(RESULT_OK, new Intent());
			this.finish();
		}
	}

	protected void onPause() {
		super.onPause();
	}

	@Override
	public final void initCartViews() {

	}

	/**
	 * True means invalid: e.g. "  " trims to empty, so the field gets the coloured hint as its
	 * error.
	 */
	final boolean validateUserName() {
		boolean flag = TextUtils.isEmpty(userNameInput.getText().toString().trim());
		if (flag)
			userNameInput.setError(TextColorizer.createColoredText(getString(R.string.login_user_name_hint)));
		return flag;
	}

	final boolean validatePassword() {
		boolean flag = TextUtils.isEmpty(passwordInput.getText().toString().trim());
		if (flag)
			passwordInput.setError(TextColorizer.createColoredText(getString(R.string.login_user_password_hint)));
		return flag;
	}

	final void captureUserName() {
		userName = userNameInput.getText().toString();
	}

	/**
	 * MD5 of the UTF-8 bytes as uppercase hex, two characters per byte; with no MD5 provider the
	 * process exits.
	 */
	public static String hashPassword(String s) {
		MessageDigest md = null;

		try {
			md = MessageDigest.getInstance("MD5");
			md.reset();
			md.update(s.getBytes("UTF-8"));
		} catch (NoSuchAlgorithmException e) {
			System.out.println("NoSuchAlgorithmException caught!");
			System.exit(-1);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		byte byteData[] = md.digest();

		// convert the bytes to hex format
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < byteData.length; i++) {
			// Bytes below 0x10 give one hex digit, so a zero is prefixed, e.g. 0x0A becomes "0a",
			// then "0A".
			if (Integer.toHexString((0xFF & byteData[i])).length() == 1)
				sb.append("0").append(Integer.toHexString((0xFF & byteData[i])));
			else
				sb.append(Integer.toHexString(0xFF & byteData[i]));
		}

		return sb.toString().toUpperCase();
	}

	/**
	 * Either branch ends by finishing the activity, after running the matching callback list.
	 */
	public final void onLoginResult(boolean flag) {
		if (flag) {
			setResult(RESULT_OK, new Intent());
			ToastUtil.show("登录成功");
			Iterator iterator = successCallbacks.iterator();
			while (iterator.hasNext()) {
				Runnable runnable = (Runnable) iterator.next();
				runnable.run();
			}
			// Sent only if doSwitchPresent is on and requestBindPresentBook is not yet true;
			// requestConfig calls BindBookLoginCallback at once when config parameters are already
			// loaded.
			boolean flag1 = (ConfigUtil.getBoolean("doSwitchPresent", false)) && (!SharedPrefsUtil.getBooleanPref("requestBindPresentBook", false));
			if (flag1) {
				RequestTask requestTask = ApiClient.createBindPresentBookRequest();
				requestTask.setShowProgress(false);
				requestTask.setNotifyUser(true);
				requestTask.setNeedPin(true);
				requestTask.setListener(new BindBookResponseCallback());
				LoginRequests.requestConfig(new BindBookLoginCallback(requestTask), new BindBookFailureCallback());
			}
			// 1 selects the online card and 3 the season card, each only while its own flag is
			// false; e.g. 3 with requestBindSeasonCard false sends the season-card request, and
			// any other value sends none.
			int i = ConfigUtil.getIntValue("doSwitchBindCard");
			boolean flag2 = false;
			if (i != -1) {
				if (i == 1 && !SharedPrefsUtil.getBooleanPref("requestBindOnlineCard", false))
					flag2 = true;
				if (i == 3 && !SharedPrefsUtil.getBooleanPref("requestBindSeasonCard", false))
					flag2 = true;
			}
			if (flag2) {
				i = ConfigUtil.getIntValue("doSwitchBindCard");
				if (i == 1) {
					RequestTask requestTask1 = ApiClient.createBindOnlineCardRequest();
					requestTask1.setShowProgress(false);
					requestTask1.setNotifyUser(true);
					requestTask1.setNeedPin(true);
					requestTask1.setListener(new BindOnlineCardResponseCallback());
					LoginRequests.requestConfig(new BindOnlineCardLoginCallback(requestTask1), new BindOnlineCardFailureCallback());
				} else if (i == 3) {
					RequestTask requestTask2 = ApiClient.createBindSeasonCardRequest();
					requestTask2.setShowProgress(false);
					requestTask2.setNotifyUser(true);
					requestTask2.setNeedPin(true);
					requestTask2.setListener(new BindSeasonCardResponseCallback());
					LoginRequests.requestConfig(new BindSeasonCardLoginCallback(requestTask2), new BindSeasonCardFailureCallback());
				}
			}
			new DelayedSyncThread(this).start();
		} else {
			ToastUtil.show("登录失败");
			Iterator iterator1 = failureCallbacks.iterator();
			while (iterator1.hasNext()) {
				Runnable runnable1 = (Runnable) iterator1.next();
				runnable1.run();
			}
		}
		LoginActivity.this.finish();
	}

	/**
	 * Back runs every cancel Runnable before the default handling; other keys pass straight
	 * through.
	 */
	public boolean onKeyDown(int i, KeyEvent keyevent) {
		if (i == KeyEvent.KEYCODE_BACK) {
			Iterator iterator = cancelCallbacks.iterator();
			while (iterator.hasNext()) {
				Runnable runnable = (Runnable) iterator.next();
				runnable.run();
			}
		}
		return super.onKeyDown(i, keyevent);
	}

	/**
	 * The password saved is the field set by submitLogin, not the input text; saveLogin gets true,
	 * rememberUser and autoLogin as its last three arguments, so autoLogin decides whether
	 * anything reaches preferences.
	 */
	public final void login(boolean rememberUser, String pin, boolean autoLogin) {
		if (!validateUserName() && !validatePassword()) {
			captureUserName();
			LoginSession.saveLogin(userName, password, pin, true, rememberUser, autoLogin);
			LoginSession.setLoginState(1);
		}
	}

	public void onStart() {
		super.onStart();
	}

	protected void onDestroy() {
		super.onDestroy();
		MyApplication.getInstance().setLoginActivity((LoginActivity) null);
	}

	@Override
	public void finish() {
		super.finish();
	}

	public final ArrayList getSuccessCallbacks() {
		return successCallbacks;
	}
}
