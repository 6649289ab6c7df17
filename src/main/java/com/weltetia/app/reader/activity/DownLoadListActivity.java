/*
 * Base for paged list screens: each subclass supplies its request through getDatabase. The list
 * controller is a PagedBookListView built from the content view, that request, this activity as
 * DataSource and CT3LevelActivity.
 */
package com.weltetia.app.reader.activity;

import android.view.ViewGroup;

import com.weltetia.app.reader.data.DataSource;
import com.weltetia.app.reader.util.RequestTask;
import com.weltetia.app.reader.util.ui.adapter.ListPage;
import com.weltetia.app.reader.util.ui.adapter.PagedBookListView;

public abstract class DownLoadListActivity extends ListActivity implements DataSource
{

    private PagedBookListView adapter;

    @Override
    public ListPage createController(final ViewGroup contentView)
    {
        return createAdapter(contentView);
    }

    public PagedBookListView createAdapter(final ViewGroup contentView)
    {
        adapter = new PagedBookListView(this, contentView, this, CT3LevelActivity.class, getDatabase());
        return adapter;
    }

    public abstract RequestTask getDatabase();
}
