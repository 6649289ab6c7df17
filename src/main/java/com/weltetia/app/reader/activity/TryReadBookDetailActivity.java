/*
 * Shows one trial-read chapter in a WebView. onCreate takes the Chapter from IntentExtrasCache by
 * the intent's key and finishes at once if none is found; otherwise it adds the WebView to
 * contentLayout and starts a chapter request whose TryReadLoadCallback handles the reply. refresh,
 * loadData and toggleProgress each post a small view task through runOnUi, and parseTryReadBook
 * saves the chapter JSON to an HTML file in a temp folder, named after the request's MD5.
 */
package com.weltetia.app.reader.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltetia.app.reader.ch360shoujizhushou.d30009886.R;
import com.weltetia.app.reader.client.ApiClient;
import com.weltetia.app.reader.data.BookDataParser;
import com.weltetia.app.reader.helpers.IntentExtrasCache;
import com.weltetia.app.reader.util.Md5Util;
import com.weltetia.app.reader.model.Chapter;
import com.weltetia.app.reader.model.ListState;
import com.weltetia.app.reader.util.DataRequest;
import com.weltetia.app.reader.util.FileStorage;
import com.weltetia.app.reader.util.MyActivity;
import com.weltetia.app.reader.util.RequestTask;

import org.json.JSONObject;

public class TryReadBookDetailActivity extends MyActivity {
	int tryCount = -1;
    protected ViewGroup rootView;
    protected ViewGroup contentLayout;
    protected View progressBar;
    WebView webView;
    private Chapter bookInfo;
    protected boolean enableRetry = true;
    protected View noticeView = null;
    /**
     * Default text for the empty-data notice; createNoticeView uses an empty string when this is
     * null or empty.
     */
    protected String emptyText = "\u65e0\u8bd5\u8bfb\u5185\u5bb9";
    /**
     * -1 keeps whatever icon the item_notice layout already has.
     */
    protected int noticeIconRes = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing or unknown key leaves bookInfo null, and the screen then closes without
        // building any views.
        bookInfo = (Chapter) IntentExtrasCache.takeObject(getIntent().getStringExtra("key"));
        if (bookInfo == null) {
            finish();
        } else {
            setContentView(R.layout.page);
            contentLayout = (ViewGroup) findViewById(R.id.contentLayout);
            rootView = (ViewGroup) findViewById(R.id.rootView);

            webView = new WebView(this);
            progressBar = findViewById(R.id.list_item_progress_bar);
            contentLayout.addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // Colour 0 is fully transparent, so the layout's background shows behind the page.
            webView.setBackgroundColor(0);
            webView.setWebViewClient(new TryReadWebViewClient(this));

            final DataRequest listLoader = createTaskRunner();
            final RequestTask request = createRequest();
            request.setRetryCount(0);
            request.setListener(new TryReadLoadCallback(this, listLoader, request));

            // The listener is attached before execute, so it is in place for the first reply.
            listLoader.execute(request);
        }
    }

    /**
     * 允许重试时，在UI线程刷新加载状态
     *
     * @param showList
     */
    public final void refresh(boolean showList) {
        // With enableRetry false the call is ignored and no view task is posted.
        if (!enableRetry) {
            return;
        }
        runOnUi(new TryReadLoadViewTask(this, showList));
    }

    public final void loadData() {
        runOnUi(new TryReadHideLoadingTask(this));
    }

    /**
     * 隐藏显示进度条
     *
     * @param visible
     */
    public final void toggleProgress(Boolean visible) {
        // Nothing is posted when the layout had no progress bar view.
        if (this.progressBar != null) {
            if (visible) {
                runOnUi(new TryReadShowViewTask(this));
            } else {
                runOnUi(new TryReadHideViewTask(this));
            }
        }
    }

    /**
     * 创建提示视图
     * showIcon为true时显示无数据内容；否则显示网络请求错误
     *
     */
    protected final View createNoticeView(boolean showIcon) {
        View noticeView = LayoutInflater.from(this).inflate(R.layout.item_notice, null);
        if (showIcon) {
            ((TextView) noticeView.findViewById(R.id.error_title)).setText((emptyText == null || emptyText.length() <= 0) ? "" : emptyText);
            ((Button) noticeView.findViewById(R.id.button_refresh)).setVisibility(View.GONE);
        } else {
            ((TextView) noticeView.findViewById(R.id.error_title)).setText(getString(R.string.network_error));
            ((Button) noticeView.findViewById(R.id.button_refresh)).setOnClickListener(new TryReadClickListener(this));
        }
        ImageView imgNotice = (ImageView) noticeView.findViewById(R.id.icon_notice);
        // Only a resource set on noticeIconRes replaces the layout's icon.
        if (noticeIconRes != -1) {
            imgNotice.setImageResource(noticeIconRes);
        }
        return noticeView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    public final ListState parseTryReadBook(JSONObject json) {
        // Prefers internal storage and writes under the temp subfolder.
        FileStorage fs = new FileStorage(FileStorage.TYPE_PREFER_INTERNAL);
        fs.setSubPath("temp");
        // the request's address is set only as it runs: name the file after its function and body
        fs.setFileName(this.createRequest().getMd5() + ".html");
        String fullPath = fs.getFullPath();
        // The same chapter request always yields the same MD5, so each chapter maps to one file
        // path, which parseBookFile receives along with the JSON.
        return BookDataParser.parseBookFile(json, fullPath);
    }

    private RequestTask createRequest() {
       // Concatenating with "" turns the book id and chapter id into the strings
       // createChapterRequest takes; bookInfo and its nested bookInfo must both be set.
       return ApiClient.createChapterRequest("" + this.bookInfo.bookInfo.bookId, "" + this.bookInfo.id);

    }
}
