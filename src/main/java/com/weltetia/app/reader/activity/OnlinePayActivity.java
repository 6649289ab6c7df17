/*
 * Payment screen that loads the URL from the string extra "url" in a WebView. The WebView has
 * JavaScript, a JsBridge exposed to pages as "bridge", and its own chrome and page clients. The
 * pay mode from the integer extra "key" and the live instance are kept in static fields, readable
 * through getMode and getCurrentInstance. Loading starts through OnlinePayLoadRunnable on the UI
 * thread; a hidden error view gets OnlinePayCloseListener.
 */
package com.weltetia.app.reader.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.weltetia.app.reader.ch360shoujizhushou.d30009886.R;
import com.weltetia.app.reader.helpers.JsBridge;
import com.weltetia.app.reader.util.ActivityStateTracker;
import com.weltetia.app.reader.util.MyActivity;
import com.weltetia.app.reader.util.VersionUtils;
import com.weltetia.app.reader.util.WebViewState;

public class OnlinePayActivity extends MyActivity{

    // Pay mode (extra "key"): MODE_1 an e-book from its page (default), MODE_2 an order,
    // MODE_3 the cart, MODE_4 a read card.

    public static int MODE_0 = 0;
    public static int MODE_1 = 1;
    public static int MODE_2 = 2;
    public static int MODE_3 = 3;
    public static int MODE_4 = 4;
    public static int MODE_5 = 5;
    /**
     * Static across the process: each onCreate overwrites it, defaulting to MODE_1 when the extra
     * is absent, and it keeps its last value after the screen is destroyed.
     */
    private static int mode = MODE_1;
    /**
     * Set in onCreate and cleared in onDestroy, so getCurrentInstance returns null when no payment
     * screen exists. With two instances the newer one wins, and destroying either clears it.
     */
    private static MyActivity instance;
    
    WebView webView;
    View errorView;
    String url;
    
    ActivityStateTracker stateTracker;

    private JsBridge jsBridge;
    
    public static MyActivity getCurrentInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        instance = this;

        setContentView(R.layout.activity_pay_ebook);

        mode = getIntent().getIntExtra("key", MODE_1);
        
        webView = (WebView) findViewById(R.id.pay_ebook_webview);
        errorView = findViewById(R.id.include2);
        errorView.setVisibility(View.GONE);
        ((TextView)errorView.findViewById(R.id.error_title)).setText(getString(R.string.network_error));
        
        Intent intent = getIntent();
        stateTracker = new ActivityStateTracker(this);
        url = intent.getStringExtra("url");
        
        jsBridge = new JsBridge(this);
        
        webView.getSettings().setJavaScriptEnabled(true);
		webView.requestFocus();
		webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
 		webView.getSettings().setBuiltInZoomControls(true);
 		// Registered before the load runnable runs, so page scripts can reach the bridge as
 		// window.bridge from the first page.
 		webView.addJavascriptInterface(jsBridge, "bridge");

 		webView.setWebChromeClient(new OnlinePayChromeClient(this));
 		webView.setWebViewClient(new OnlinePayWebViewClient(this));
 		
        errorView.setOnClickListener(new OnlinePayCloseListener(this));
        
        runOnUi(new OnlinePayLoadRunnable(this));
    }
    
    @Override
    protected void onDestroy() {
        instance = null;
        super.onDestroy();
    }
    
    @Override
	protected void onResume() {
		super.onResume();
		// 低版本系统上需手动处理WebView的状态
		if( null != webView && ! VersionUtils.isIcsMr1OrLater() ){
			WebViewState.resume();
		}
	}
    
    @Override
	protected void onStop() {
		super.onStop();
		// 低版本系统上需手动处理WebView的状态
		if( null != webView && ! VersionUtils.isIcsMr1OrLater() ){
			WebViewState.pause();
		}
	}

	public static int getMode() {
		return mode;
    }
}
