/*
 * Shows the registration agreement page from the configured host in a WebView, with a loading
 * dialog that the page clients show and hide by sending codes to LoginHelpHandler. The page Back
 * stops at comes from the firstPage extra or, with no extras, the iphonehelpurl preference.
 */
package com.weltetia.app.reader.login;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.weltetia.app.reader.ch360shoujizhushou.d30009886.R;
import com.weltetia.app.reader.hostsettings.ConfigUtil;
import com.weltetia.app.reader.util.MyActivity;

public class LoginHelpActivity extends MyActivity {
	private WebView webView;
	boolean loaded = true;
	ProgressDialog loadingDialog;
	/**
	 * LoginHelpHandler treats 1 as show and 0 as hide.
	 */
	final int showMessage = 1, hideMessage = 0;
	Handler messageHandler = new LoginHelpHandler(this);
	private String helpUrl;

	protected void onCreate(Bundle bundle) {
		// Window features must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_PROGRESS);
		super.onCreate(bundle);

		Bundle extras = getIntent().getExtras();
		if (extras == null) {
			helpUrl = prefs.getString("iphonehelpurl", "");
		} else {
			helpUrl = extras.getString("firstPage");
		}

		loadingDialog = new ProgressDialog(this);
		loadingDialog.setMessage(getString(R.string.pg_my_help_loading));
		setContentView(R.layout.help_activity);
		webView = (WebView) findViewById(R.id.webview);
		WebSettings webSettings = webView.getSettings();
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		webView.setWebChromeClient(new LoginHelpChromeClient(this));
		webView.setWebViewClient(new LoginHelpWebViewClient(this));
		messageHandler.sendEmptyMessage(showMessage);
		webView.loadUrl("http://" + ConfigUtil.getString("host") + "/register_protocol.htm");
	}

	public final void initCartViews() {
		super.setTitleText(getString(R.string.show_agreement_title));
	}

	/** 处理onKeyDown事件 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;

		// E.g. on a linked page Back steps one page back; once the URL equals helpUrl, or either
		// is null, the default handling runs.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (helpUrl != null) && (webView.getUrl() != null) && !helpUrl.equals(webView.getUrl())) {
			webView.goBack();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}

		return result;
	}

	protected void onDestroy() {
		super.onDestroy();
		// Dismissed here since the handler ignores messages once the activity is destroyed.
		loadingDialog.dismiss();
		loadingDialog = null;
	}
}
