/*
 * Loads books page by page and swaps the list for a notice view when a load fails or returns
 * nothing. interceptLoaded builds the request for a page index and runs it with a
 * PageLoadCallback, which updates currentPage, totalPages and loadState and calls showEmpty or
 * showList; InfiniteScrollListener calls interceptLoaded for the next page while scrolling.
 * loadState keeps loads from overlapping: -1 before the first, 0 while one runs, 1 after a loaded
 * page, 2 after a failure. View changes go through MyActivity.runOnUi, so the activity must be a
 * MyActivity.
 */
package com.weltetia.app.reader.util.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;

import com.weltetia.app.reader.activity.ListItemRenderer;
import com.weltetia.app.reader.client.ApiClient;
import com.weltetia.app.reader.data.DataSource;
import com.weltetia.app.reader.data.ReaderDbProvider;
import com.weltetia.app.reader.model.ListState;
import com.weltetia.app.reader.util.DataRequest;
import com.weltetia.app.reader.util.MyActivity;
import com.weltetia.app.reader.util.RequestTask;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 分页的图书列表页面
 */
public class PagedBookListView extends ListPage implements DataSource {

    int loadState;

    /**
     * Created on first use by ShowErrorNoticeRunnable and then reused, so later notices keep the
     * text it was built with.
     */
    protected View footerView;

    Button retryButton;

    protected int currentPage;

    /**
     * Starts at 1, so scrolling loads nothing more until a response reports a count above 1.
     */
    protected int totalPages;

    private AbsListView.OnScrollListener scrollListener;

    private final int prefetchThreshold = 15;

    /**
     * Set when the activity implements DataSource; PageLoadCallback then parses with it instead of
     * parseResponse.
     */
    DataSource activityCallback;

    /**
     * Shown by the empty notice; a null or empty value falls back to a default text.
     */
    String keyword;

    PageListener listener2;

    /**
     * When set, createRequest uses it instead of a clone of baseQuery.
     */
    protected ReaderDbProvider pageParams;

    protected RequestTask baseQuery;

    /**
     * Null unless the activity is a MyActivity; the login prompt and network-error text rely on
     * it.
     */
    MyActivity activity4;

    public PagedBookListView(Activity paramActivity, ViewGroup paramViewGroup,
                             ListItemRenderer paramItemRender, Class<?> activityCls, RequestTask paramQuery) {
        super(paramActivity, paramViewGroup, paramItemRender, activityCls);
        this.loadState = -1;

        this.currentPage = 0;

        this.totalPages = 1;

        this.footerView = null;

        this.retryButton = null;
        if (paramActivity instanceof MyActivity)
            this.activity4 = (MyActivity) paramActivity;
        if (paramActivity instanceof DataSource)
            this.activityCallback = (DataSource) paramActivity;

        this.baseQuery = paramQuery;

        // If listView is still null here, no scroll listener gets attached.
        this.setupScrollListener();
    }

    /**
     * 重新加载数据
     */
    public void reload() {
        // Counters reset before page 1 is requested. If a load is running (loadState 0), the page
        // 1 request is skipped.
        this.items.clear();
        this.totalPages = 1;
        this.currentPage = 0;
        this.interceptLoaded(1, this.items);
        this.onResume();
        // showListView removes any notice and shows the list and the footer, and the adapter
        // refresh shows the cleared list at once.
        this.showListView();
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public void onPause() {
        // While pending stays true, further calls do nothing; only handleError clears it.
        if (!this.pending) {
            this.pending = true;
            this.reload();
        }
    }

    public final void setPageParams(ReaderDbProvider params) {
        this.pageParams = params;
    }

    public PagedBookListView(Activity context, ViewGroup container, RequestTask requestTask) {
        this(context, container, null, requestTask);
    }

    /**
     * 图书分页页面
     */
    public PagedBookListView(Activity paramActivity, ViewGroup paramContainer, Class<?> activityCls, RequestTask paramQuery) {
        this(paramActivity, paramContainer, null, activityCls, paramQuery);
    }

    @Override
    public void bindItemView(int pos, View convertView, ViewGroup parent, Object item) {
        if (this.listener != null)
            this.listener.bindItemView(pos, convertView, parent, item);
    }

    @Override
    public ListState parseResponse(JSONObject data) {
        // PageLoadCallback treats null as a failed parse.
        return null;
    }

    @Override
    public final boolean interceptLoaded(int pageIndex, ArrayList items) {

        // 0: loading
        if (this.loadState == 0)
            return true;
        this.loadState = 0;

        // A stateListener returning true takes over the load, and no request is sent.
        boolean intercept = this.stateListener == null ? true : !this.stateListener.interceptLoaded(pageIndex, items);

        if (intercept && this.activity2 instanceof MyActivity) {
            MyActivity reqActivity = (MyActivity) this.activity2;
            DataRequest tasker = reqActivity.createTaskRunner();
            RequestTask pageReq = createRequest(pageIndex);
            pageReq.setMode(0);
            pageReq.setListener(new PageLoadCallback(this, pageIndex, tasker, pageReq));
            tasker.execute(pageReq);
        }
        return true;
    }

    @Override
    public void showEmpty(boolean showKeyword) {
        ((MyActivity) this.activity2).runOnUi(new ShowErrorNoticeRunnable(this, showKeyword));
    }


    @Override
    public void showList() {
        ((MyActivity) this.activity2).runOnUi(new HideNoticeRunnable(this));
    }

    public void showListView() {
        ((MyActivity) this.activity2).runOnUi(new ShowListRunnable2(this));
    }

    protected void setupScrollListener() {
        AbsListView list = this.listView;

        if (this.scrollListener == null)
            this.scrollListener = new InfiniteScrollListener(this);

        if (list != null && this.scrollListener != null) {
            list.setOnScrollListener(this.scrollListener);
        }
    }

    /**
     * 构建请求查询
     */
    public RequestTask createRequest(int pageIndex) {
        RequestTask query;
        if (this.pageParams != null) {
            query = ApiClient.createPageRequest(this.pageParams.getDatabase(), pageIndex);
        } else {
            // The clone keeps baseQuery itself from being passed to createPageRequest.
            query = ApiClient.createPageRequest((RequestTask) this.baseQuery.clone(), pageIndex);
        }
        return query;
    }

    public final void removeItem(int position) {
        super.remove(position);
    }

    public final void setKeyword(String kw) {
        this.keyword = kw;
    }
}
