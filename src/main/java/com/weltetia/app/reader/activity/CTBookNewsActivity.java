/*
 * Lists book news items by title and opens a detail screen for the tapped one.
 * DownLoadListActivity runs the paging: it requests ApiClient.getBookNews, has parseResponse turn
 * each reply into ChapterItem entries, and builds rows through createItemView and bindItemView.
 * The screen title comes from a SimpleTextHolder fetched from IntentExtrasCache with the intent's
 * "key" string.
 */
package com.weltetia.app.reader.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.weltetia.app.reader.ch360shoujizhushou.d30009886.R;
import com.weltetia.app.reader.client.ApiClient;
import com.weltetia.app.reader.data.BookDataParser;
import com.weltetia.app.reader.helpers.IntentExtrasCache;
import com.weltetia.app.reader.model.ChapterItem;
import com.weltetia.app.reader.model.ListState;
import com.weltetia.app.reader.util.RequestTask;

import java.util.ArrayList;

import org.json.JSONObject;

public class CTBookNewsActivity extends DownLoadListActivity
{
    @Override
    public void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        hasHeader = true;

        Intent intent = this.getIntent();
        String key = intent.getStringExtra("key");

        Object obj = IntentExtrasCache.takeObject(key);
        // A missing cached object closes the screen. Any other non-null type is accepted but
        // leaves the title unset.
        if (obj == null)
        {
            this.finish();
            return;
        }

        if (obj instanceof SimpleTextHolder)
        {
            setTitleText(((SimpleTextHolder) obj).text);
        }

    }

    @Override
    public final void setLayout()
    {
        setContentView(R.layout.activity_ct_book_news);
    }

    @Override
    public final View createItemView(final int position, final View contentView,
                                     final ViewGroup parent, final Context context, final ArrayList items)
    {
        // Each call inflates a fresh row and ignores the contentView passed in; the holder only
        // tracks the title view.
        View contentView1 = LayoutInflater.from(context).inflate(R.layout.list_item_book_news, null,
                                                                 false);
        BookNewsViewHolder holder = new BookNewsViewHolder(this, (byte) 0);
        holder.titleView = (TextView) contentView1.findViewById(R.id.textViewName);
        contentView1.setTag(holder);
        return contentView1;
    }

    @Override
    public final void bindItemView(final int position, final View contentView,
                                   final ViewGroup parent, final Object item)
    {
        ChapterItem news = (ChapterItem) item;
        BookNewsViewHolder holder = (BookNewsViewHolder) contentView.getTag();
        holder.titleView.setText(news.chapterTitle);

    }

    @Override
    public final ListState parseResponse(final JSONObject jsonObject)
    {
        ListState datas = BookDataParser.parseBookNews(jsonObject);
        // A parse that yields no item list returns null instead of a ListState with a null list.
        if (datas.items == null)
        {
            return null;
        }
        return datas;
    }

    @Override
    public final boolean onItemClicked(final AdapterView parent, final View view,
                                       final int position, final long id)
    {
        Intent intent = new Intent(this, ReadBookNewsDetailActivity.class);
        String key = IntentExtrasCache.generateKey();

        // Unlike the book lists, the item is looked up by position in listController's items, so
        // this relies on the click position matching that list's index.
        ArrayList<Object> items = listController.getItems();
        ChapterItem item = (ChapterItem) items.get(position);
        IntentExtrasCache.putObject(key, item);
        intent.putExtra("key", key);
        startActivity(intent);
        return true;
    }

    @Override
    public final RequestTask getDatabase()
    {
        // Paging uses the shared ApiClient.pageIndex and pageSize values.
        return ApiClient.getBookNews(ApiClient.pageIndex, ApiClient.pageSize);
    }

    @Override
    public final boolean interceptLoaded(final int totalCount, final ArrayList items)
    {
        return false;
    }

    @Override
    public final Class<?> getActivityClass()
    {
        return null;
    }
}
