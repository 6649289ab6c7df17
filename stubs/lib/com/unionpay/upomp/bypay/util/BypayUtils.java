package com.unionpay.upomp.bypay.util;

import android.app.AlertDialog;
import android.content.Context;
import android.media.AudioManager;
import android.os.CountDownTimer;
import android.util.Base64;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.unionpay.upomp.bypay.other.DismissDialogListener;
import com.unionpay.upomp.bypay.other.PasswordKeyboardDialog;
import com.unionpay.upomp.bypay.other.PluginState;
import com.unionpay.upomp.bypay.other.PostRequestTask;

import java.io.UnsupportedEncodingException;

/**
 * STAND-IN of the bank-card payment plugin's helpers (outside code, not served by any registry).
 * It replaces the plugin's BypayUtils: resources looked up by name, dialogs, toasts, the resend
 * countdown, key click feedback and the building of request messages. The plugin's encoded
 * server address is kept as given: nothing here decodes it (RequestSender answers locally).
 */
public final class BypayUtils {
	/** Package whose resources the plugin looks up by name: the host app's package. */
	public static String context = "";
	/** The password keyboard on screen, or null. */
	public static PasswordKeyboardDialog passwordDialog = null;

	private BypayUtils() {
	}

	private static Context host() {
		return PluginState.currentActivity != null ? PluginState.currentActivity : PluginState.appContext;
	}

	/** Id of the resource type/name in package pkg (0 if it has none). */
	public static int getResourceId(String pkg, String type, String name) {
		Context c = host();
		if (pkg == null || pkg.length() == 0)
			pkg = c.getPackageName();
		return c.getResources().getIdentifier(name, type, pkg);
	}

	/** Key click sound of the plugin's keyboard and buttons. */
	public static void feedback() {
		Context c = host();
		if (c != null)
			((AudioManager) c.getSystemService(Context.AUDIO_SERVICE)).playSoundEffect(AudioManager.FX_KEY_CLICK);
	}

	/** Alert with an OK button on the current plugin screen. */
	public static void showDialog(String title, String message) {
		if (PluginState.currentActivity == null)
			return;
		new AlertDialog.Builder(PluginState.currentActivity).setTitle(title).setMessage(message)
				.setPositiveButton(android.R.string.ok, new DismissDialogListener()).show();
	}

	/** Short toast on the current plugin screen. */
	public static void showMessage(String message) {
		Context c = host();
		if (c != null)
			Toast.makeText(c, message, Toast.LENGTH_SHORT).show();
	}

	/** Disables the send-code button for 60 s, counting down in label. */
	public static void startCountdown(final Button button, final TextView label) {
		button.setEnabled(false);
		new CountDownTimer(60000L, 1000L) {
			@Override
			public void onTick(long left) {
				if (label != null)
					label.setText(String.valueOf(left / 1000L) + "s");
			}

			@Override
			public void onFinish() {
				if (label != null)
					label.setText("");
				button.setEnabled(true);
			}
		}.start();
	}

	/**
	 * Request message of the plugin's XML protocol: the user's value (mobile number, card, ...),
	 * the flag and the message type, with the plugin version and session.
	 */
	public static String buildRequest(String value, String flag, String type) {
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><upomp application=\"" + PluginState.requestName
				+ "\" version=\"" + PluginState.pluginVersion + "\"><type>" + type + "</type><flag>" + flag
				+ "</flag><value>" + escape(value) + "</value><sessionID>" + PluginState.extraAa
				+ "</sessionID></upomp>";
	}

	private static String escape(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/** Body encoding of the stand-in protocol: Base64 of the UTF-8 message. */
	public static String encodeRequest(String message) throws UnsupportedEncodingException {
		return Base64.encodeToString(message.getBytes("UTF-8"), Base64.NO_WRAP);
	}

	/** The request for address (kept encoded, as given) and body, tagged with the current session. */
	public static PostRequestTask createRequest(String address, String body) {
		return new PostRequestTask(address, body, PluginState.timestamp);
	}

	/** The stand-in does not resolve the plugin's encoded addresses: it gives the address back as is. */
	public static String resolveUrl(String address) {
		return address;
	}

	/** A reply is usable when it is one of the protocol's messages, with a respCode. */
	public static boolean verifyResponse(String payload) {
		return payload != null && payload.contains("<respCode>") && payload.contains("</upomp>");
	}
}
