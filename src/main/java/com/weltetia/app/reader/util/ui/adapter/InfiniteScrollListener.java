/*
 * Asks PagedBookListView for the next page when the list nears its end, checking both when
 * scrolling stops and on every scroll callback; interceptLoaded returns early while a load runs,
 * so the double trigger does not start parallel requests.
 */
package com.weltetia.app.reader.util.ui.adapter;

import android.widget.AbsListView;

final class InfiniteScrollListener implements AbsListView.OnScrollListener {
    final PagedBookListView page;

    InfiniteScrollListener(PagedBookListView activity) {
        this.page = activity;
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE://当不滚动时
                // 判断是否滚动到底部
                if (view.getFirstVisiblePosition() == view.getCount() - 15 || view.getLastVisiblePosition() == view.getCount() - 1) {
                    // Only page currentPage + 1 is asked for, and only while below totalPages.
                    if (page.currentPage < page.totalPages && (page.totalPages > 1))
                        page.interceptLoaded(page.currentPage + 1, page.items);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem,
                               int visibleItemCount, int totalItemCount) {
        if (view.getFirstVisiblePosition() == view.getCount() - 15 || view.getLastVisiblePosition() == view.getCount() - 1) {
            if (page.currentPage < page.totalPages && (page.totalPages > 1))
                page.interceptLoaded(page.currentPage + 1, page.items);
        }
        if (page.listener2 != null) {
            PageListener pageListener = page.listener2;
        }
    }
}
