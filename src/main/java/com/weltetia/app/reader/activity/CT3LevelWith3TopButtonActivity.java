/*
 * Shows a titled book list with three tabs, each backed by its own paged request. The requests are
 * built from the object cached in IntentExtrasCache under the intent's "key" string. A
 * BookListInfo gives category queries and a BookGroup gives group queries, and both use the same
 * sort codes 1, 3 and 4 in the same order. Each request is wrapped in a BookListAdapter that opens
 * BookInforActivity for a tapped book. The tab group gets its labels and adapters in matching
 * order, so label i names adapter i's list, and selecting tab 0 shows the first list on open.
 */
package com.weltetia.app.reader.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.weltetia.app.reader.ch360shoujizhushou.d30009886.R;
import com.weltetia.app.reader.helpers.IntentExtrasCache;
import com.weltetia.app.reader.model.BookGroup;
import com.weltetia.app.reader.model.BookListInfo;
import com.weltetia.app.reader.client.ApiClient;
import com.weltetia.app.reader.util.MyActivity;
import com.weltetia.app.reader.util.RequestTask;
import com.weltetia.app.reader.util.ui.TabGroupView;
import com.weltetia.app.reader.util.ui.adapter.BookListAdapter;

import java.util.Vector;

public class CT3LevelWith3TopButtonActivity extends MyActivity
{
    ViewGroup container = null;
    /**
     * Points at this same activity and is set early in onCreate; the three adapters take it as
     * their context.
     */
    public CT3LevelWith3TopButtonActivity anRdActivity;
    private RequestTask firstRequest;
    private RequestTask secondRequest;
    private RequestTask thirdRequest;
    private String     bookTitle;

    /** Called when the activity is first created. */
    @Override
    public void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.animateExit = true;
        setContentView(R.layout.page_list_with3button_withtitle);
        anRdActivity = this;

        String key = this.getIntent().getStringExtra("key");
        Object extra = IntentExtrasCache.takeObject(key);
        // Without a cached object there is nothing to title or query, so the screen closes, and
        // returning keeps onCreate from reaching the tab wiring.
        if (extra == null) {
            this.finish();
            return;
        }

        if (extra instanceof SimpleTextHolder) {
            bookTitle = ((SimpleTextHolder) extra).text;
        }
        else if (extra instanceof BookListInfo) {
            bookTitle = ((BookListInfo) extra).name;
        }

        // For a BookGroup, bookTitle stays null here, because only SimpleTextHolder and
        // BookListInfo supply a title.
        setTitleText(bookTitle);
        Vector<BookListAdapter> tabItems = new Vector<BookListAdapter>();
        ViewGroup contentLayout = (ViewGroup) this.findViewById(R.id.contentLayout);

        // 三个标签页依次对应下载量、好评度和上架时间
        if (extra instanceof BookListInfo) {
            BookListInfo booklistInfo = (BookListInfo) extra;
            firstRequest = ApiClient.getCategoryBooks(
                                     booklistInfo.catId, booklistInfo.rootId, 1, 1, ApiClient.pageIndex, ApiClient.pageSize);
            secondRequest = ApiClient.getCategoryBooks(
                                      booklistInfo.catId, booklistInfo.rootId, 3, 1, ApiClient.pageIndex, ApiClient.pageSize);
            thirdRequest = ApiClient.getCategoryBooks(
                                     booklistInfo.catId, booklistInfo.rootId, 4, 1, ApiClient.pageIndex, ApiClient.pageSize);
        }
        else if (extra instanceof BookGroup) {
            BookGroup bookGroup = (BookGroup) extra;
            firstRequest = ApiClient.getGroupBooks(bookGroup, 1, 1);
            secondRequest = ApiClient.getGroupBooks(bookGroup, 3, 1);
            thirdRequest = ApiClient.getGroupBooks(bookGroup, 4, 1);
        }

        // All three adapters draw into the same contentLayout, and the tab group decides which
        // list is visible.
        tabItems.add(new BookListAdapter(anRdActivity, contentLayout, BookInforActivity.class, firstRequest));
        tabItems.add(new BookListAdapter(anRdActivity, contentLayout, BookInforActivity.class, secondRequest));
        tabItems.add(new BookListAdapter(anRdActivity, contentLayout, BookInforActivity.class, thirdRequest));

        TabGroupView tabGroup = (TabGroupView) findViewById(R.id.item_tab_3_item);
        tabGroup.setTabTexts(new String[]{this.getString(R.string.download_count),
                                          this.getString(R.string.receivedDegrees),
                                          this.getString(R.string.online_time)});

        tabGroup.setTabItems(tabItems);
        tabGroup.selectTab(0);
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event)
    {
        return super.onKeyDown(keyCode, event);
    }
}
