/*
 * Shows a recommendation page in a WebView with JavaScript and built-in zoom enabled. Loading is
 * handed to MoreRecommendLoadRunnable on the UI thread. A hidden error view titled network_error
 * gets MoreRecommendCloseListener as its click handler. On systems older than ICS MR1,
 * WebViewState pauses and resumes the WebView state in onStop and onResume.
 */
package com.weltetia.app.reader.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.weltetia.app.reader.ch360shoujizhushou.d30009886.R;
import com.weltetia.app.reader.util.ActivityStateTracker;
import com.weltetia.app.reader.util.MyActivity;
import com.weltetia.app.reader.util.SubPartnerEncoder;
import com.weltetia.app.reader.util.VersionUtils;
import com.weltetia.app.reader.util.WebViewState;

public class MoreRecommendActivity extends MyActivity {

    View errorView;
    WebView webView;
    private ActivityStateTracker stateTracker;
    /**
     * Built once when the class loads; the suffix from SubPartnerEncoder is appended after the
     * clientType parameter.
     */
    static String recommendUrl = "http://api.bookstore.example/applicationRecommend/applicationRecommendList.action?clientType=1"+SubPartnerEncoder.getQuerySuffix();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.more_recommend);
        ((TextView) findViewById(R.id.titleText))
                .setText(R.string.more_recommend);

        webView = (WebView) findViewById(R.id.pay_ebook_webview);
        errorView = findViewById(R.id.include2);
        // The error view starts hidden; its title text is set to network_error up front.
        errorView.setVisibility(View.GONE);
        ((TextView) errorView.findViewById(R.id.error_title)).setText(
                getString(R.string.network_error));

        stateTracker = new ActivityStateTracker(this);
        
        webView.getSettings().setJavaScriptEnabled(true);
		webView.requestFocus();
		webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY); 
		webView.getSettings().setBuiltInZoomControls(true);
		
        errorView.setOnClickListener(new MoreRecommendCloseListener(this));
        
        runOnUi(new MoreRecommendLoadRunnable(this));

      
    }

    @Override
    public final void initCartViews() {
		
	}

	@Override
	public void onStop() {
		super.onStop();
		// 低版本系统上需手动处理WebView的状态
		if( null != webView && ! VersionUtils.isIcsMr1OrLater() ){
			WebViewState.pause();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// 低版本系统上需手动处理WebView的状态
		if( null != webView && ! VersionUtils.isIcsMr1OrLater() ){
			WebViewState.resume();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
