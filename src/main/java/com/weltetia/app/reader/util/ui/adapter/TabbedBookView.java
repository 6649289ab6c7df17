/*
 * Builds a four-tab book screen for either a search keyword or a BookGroup, with each tab a
 * BookInfoAdapter that has its own request. The constructor creates the four requests and adapters
 * up front and hands them to TabGroupView. Nothing is attached until onDataChanged adds the root
 * layout to the container, selects the first tab once, and calls initListener on the current tab's
 * adapter. initView detaches the root layout again, so it must run before onDataChanged is called
 * a second time.
 */
package com.weltetia.app.reader.util.ui.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.weltetia.app.reader.activity.BookInforActivity;
import com.weltetia.app.reader.client.ApiClient;
import com.weltetia.app.reader.model.BookGroup;
import com.weltetia.app.reader.ch360shoujizhushou.d30009886.R;
import com.weltetia.app.reader.share.SortOrder;
import com.weltetia.app.reader.util.RequestTask;
import com.weltetia.app.reader.util.ui.TabGroupView;

import java.util.Vector;

/**
 * TAB页面
 */
public final class TabbedBookView extends BaseController {

    /**
     * Guards selecting tab 0 so it happens only on the first onDataChanged.
     */
    private boolean initialized;

    private LinearLayout rootLayout;
    ViewGroup.LayoutParams layoutParams;
    public ViewGroup container6;

    /**
     * The raw constructor argument, passed on to every tab adapter.
     */
    private Object key;
    private String keyword;

    private BookGroup listInfo;
    /**
     * False for a BookGroup argument; for a String, or any other type, it stays true, with keyword
     * null in the latter case.
     */
    private boolean useKeyword = true;

    private TabGroupView tabGroup;

    private int pageType;

    public TabbedBookView(Activity activity, ViewGroup container, Object data) {
        super(activity);

        this.key = data;

        if (data instanceof String) {
            this.useKeyword = true;

            this.keyword = data.toString();
        } else if (data instanceof BookGroup) {
            this.useKeyword = false;

            this.listInfo = (BookGroup) data;
        }
        this.pageType = 1;

        LinearLayout root = (LinearLayout) LayoutInflater.from(activity.getBaseContext()).inflate(
                R.layout.page_with4button, null, false);

        // Tab order follows positions 0 to 3 of this vector.
        Vector<Object> views = new Vector<Object>();

        ViewGroup contentLayout = (ViewGroup) root.findViewById(R.id.contentLayout);

        RequestTask daq = null;
        RequestTask ltq = null;
        RequestTask gpq = null;
        RequestTask wdq = null;

        if (this.useKeyword) {
            // Keyword tabs differ only in sort key: SALE_DESC, HPRICE_ASC, GOODPER_DESC and
            // WINSDATE_DESC, in tab order.
            daq = ApiClient.createSearchRequest(keyword, SortOrder.SALE_DESC.getSortKey(), this.pageType,
                    ApiClient.searchPageSize, ApiClient.searchFilter);

            ltq = ApiClient.createSearchRequest(keyword, SortOrder.HPRICE_ASC.getSortKey(), this.pageType,
                    ApiClient.searchPageSize, ApiClient.searchFilter);

            gpq = ApiClient.createSearchRequest(keyword, SortOrder.GOODPER_DESC.getSortKey(), this.pageType,
                    ApiClient.searchPageSize, ApiClient.searchFilter);

            wdq = ApiClient.createSearchRequest(keyword, SortOrder.WINSDATE_DESC.getSortKey(), this.pageType,
                    ApiClient.searchPageSize, ApiClient.searchFilter);
        } else {

            // Group tabs pass tab numbers 1 to 4 with a second argument of 1, except tab 2, which
            // passes 2.
            daq = ApiClient.createGroupRequest(this.listInfo, 1, 1);

            ltq = ApiClient.createGroupRequest(this.listInfo, 2, 2);

            gpq = ApiClient.createGroupRequest(this.listInfo, 3, 1);

            wdq = ApiClient.createGroupRequest(this.listInfo, 4, 1);
        }

        // All four adapters share contentLayout as their container.
        BookInfoAdapter v = new BookInfoAdapter(activity, contentLayout, BookInforActivity.class, pageType, daq,
                this.useKeyword, key);

        BookInfoAdapter v2 = new BookInfoAdapter(activity, contentLayout, BookInforActivity.class, pageType, ltq,
                this.useKeyword, key);

        BookInfoAdapter v3 = new BookInfoAdapter(activity, contentLayout, BookInforActivity.class, pageType, gpq,
                this.useKeyword, key);

        BookInfoAdapter v4 = new BookInfoAdapter(activity, contentLayout, BookInforActivity.class, pageType, wdq,
                this.useKeyword, key);
        views.add(v);
        views.add(v2);
        views.add(v3);
        views.add(v4);

        this.tabGroup = (TabGroupView) root.findViewById(R.id.item_tab_4_item);
        this.tabGroup.setTabItems(views);

        // Tab labels are set only for keyword searches; group tabs get no labels from here.
        if (this.useKeyword) {
            String[] tabText = new String[4];

            Resources r = activity.getResources();
            tabText[0] = r.getString(R.string.sort_button_sell);
            tabText[1] = r.getString(R.string.sort_button_price);
            tabText[2] = r.getString(R.string.receivedDegrees);
            tabText[3] = r.getString(R.string.sort_button_relative);

            this.tabGroup.setTabTexts(tabText);
        }

        this.rootLayout = root;
        // -1 is MATCH_PARENT for both width and height.
        this.layoutParams = new ViewGroup.LayoutParams(-1, -1);

        this.container6 = container;

    }

    @Override
    public final void initListener() {

    }

    @Override
    public final void onDataChanged(Object p1) {
        // addView throws if rootLayout is still attached, so initView must run between two calls.
        this.container6.addView(this.rootLayout, this.layoutParams);

        if (!this.initialized) {
            if (this.tabGroup != null)
                this.tabGroup.selectTab(0);

            this.initialized = true;
        }

        // The cast needs each tab item, a BookInfoAdapter here, to be a BaseController.
        BaseController adapter = (BaseController) this.tabGroup.getTabItems().get(this.tabGroup.getCurrentTabId());
        adapter.initListener();
    }

    @Override
    public final void initView() {
        this.container6.removeView(this.rootLayout);
    }

    @Override
    public final void initData() {
    }
}
