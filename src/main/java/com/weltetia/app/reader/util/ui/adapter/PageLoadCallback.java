/*
 * Handles the outcome of one page request made by PagedBookListView.interceptLoaded. handleResult
 * parses the JSON, posts the items to the page's handler with the requested page, updates
 * currentPage and totalPages, picks the empty notice or the list, and leaves loadState at 1 when
 * the page loaded or 2 otherwise. handleError picks between hiding the footer and the
 * network-error notice. handleComplete shows the loading footer.
 */
package com.weltetia.app.reader.util.ui.adapter;

import android.os.Message;

import com.weltetia.app.reader.helpers.ToastUtil;
import com.weltetia.app.reader.model.ListState;
import com.weltetia.app.reader.ch360shoujizhushou.d30009886.R;
import com.weltetia.app.reader.util.DataRequest;
import com.weltetia.app.reader.util.FullHandler;
import com.weltetia.app.reader.util.JsonNode;
import com.weltetia.app.reader.util.RequestError;
import com.weltetia.app.reader.util.RequestResult;
import com.weltetia.app.reader.util.RequestTask;

final class PageLoadCallback implements FullHandler {
    final PagedBookListView page;
    final int requestedPage;
    final DataRequest pageData;
    final RequestTask request;

    PageLoadCallback(PagedBookListView page, int requestedPage, DataRequest pageData, RequestTask request) {
        this.page = page;
        this.requestedPage = requestedPage;
        this.pageData = pageData;
        this.request = request;
    }

    @Override
    public void handleError(RequestError error) {
        new StringBuilder(" -->> onError() error:").append(error.toString());

        // A later page failing while items are shown only hides the footer; with nothing shown,
        // the network-error notice and retry button appear.
        if (page.items != null&& page.items.size() != 0 &&this.page.currentPage != 0) {
            this.page.setFooterVisible(false);
        } else {
            this.page.showEmpty(false);
        }

        // 2: idle
        this.page.loadState = 2;
        // Clearing pending lets onPause reload again.
        this.page.pending = false;
    }

    @Override
    public void handleResult(RequestResult result) {
        JsonNode data = result.jsonData;

        // Returning here sets loadState to idle, so later interceptLoaded calls can load again.
        if (data == null) {

            ToastUtil.show("解析数据失败！");
            this.page.loadState = 2;
            return;
        }

        ListState pageEntity = null;

        // A DataSource activity parses the response itself, and an exception there counts as a
        // failed parse.
        if (this.page.activityCallback != null) {
            try {
                pageEntity = this.page.activityCallback.parseResponse(data);
            } catch (Exception e) {
                e.printStackTrace();
                pageEntity = null;
            }
        } else {
            pageEntity = this.page.parseResponse(data);
        }

        // A selectedIndex of -2 or lower is treated as a failed parse.
        boolean success = pageEntity != null && pageEntity.items != null
                && pageEntity.selectedIndex > -2;

        if (success) {
            // The handler gets what 0 with arg1 set to the requested page; items are not added to
            // the list here.
            Message msg = this.page.handler.obtainMessage(0, this.requestedPage, 0);

            msg.obj = pageEntity.items;

            this.page.handler.sendMessage(msg);

            if (pageEntity.count > 0)
                this.page.totalPages = pageEntity.count;
            success = pageEntity.loading;

            new StringBuilder("pageEntity.isSuccess==").append(pageEntity.loading);
            // Label "3" takes the login branch even when loading is true.
            if (success && !"3".equals(pageEntity.label)) {
                this.page.currentPage = pageEntity.selectedIndex;

                new StringBuilder("pageEntity.currentPage==").append(pageEntity.selectedIndex);

                // E.g. selectedIndex 0 for a request of page 3 gives currentPage 3.
                if (this.page.currentPage <= 0)
                    this.page.currentPage = this.requestedPage;

                new StringBuilder("index==").append(this.requestedPage);
            } else {

                // Setting totalPages to currentPage stops InfiniteScrollListener from asking for
                // more pages.
                this.page.totalPages = this.page.currentPage;

                if ("3".equals(pageEntity.label)) {
                    ToastUtil.show(this.page.activity2.getBaseContext().getResources()
                            .getString(R.string.login_first));
                    Runnable taskToRerun = new RetryLoadRunnable(this);
                    this.page.activity4.requireLoginWithFailure(taskToRerun, null);
                    success = false;
                }
            }

            // The empty notice needs no items shown, none received, and a count of 0, -1 or equal
            // to currentPage, e.g. an empty first response with count 0.
            if ((this.page.items == null || this.page.items.size() == 0) && (pageEntity.items == null || pageEntity.items.size() == 0)
                    && (pageEntity.count == this.page.currentPage || pageEntity.count == 0 || pageEntity.count == -1)) {

                this.page.showEmpty(true);

            } else {
                this.page.showList();
            }
        } else {

            success = false;

            ToastUtil.show("解析数据失败！");
        }

        this.page.setFooterVisible(false);

        // 1: loaded, 2: idle
        if (success) {
            this.page.loadState = 1;
        } else {
            this.page.loadState = 2;
        }
    }

    @Override
    public void handleComplete() {
        this.page.setFooterVisible(true);
    }

}
