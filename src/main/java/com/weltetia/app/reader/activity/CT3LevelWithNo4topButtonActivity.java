/*
 * Shows one category's books as a paged list and opens a book's detail screen on tap.
 * DownLoadListActivity drives the list: it gets the request from getDatabase, turns each JSON
 * reply into a ListState through parseResponse, and calls createItemView and bindItemView to build
 * and fill rows. The category is a BookListInfo cached in IntentExtrasCache under the intent's
 * "key" string, and getDatabase reads its catId and rootId. Each row keeps its holder in the view
 * tag, and the holder keeps the bound book so that a click can hand it on.
 */
package com.weltetia.app.reader.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltetia.app.reader.ch360shoujizhushou.d30009886.R;
import com.weltetia.app.reader.client.ApiClient;
import com.weltetia.app.reader.data.BookDataParser;
import com.weltetia.app.reader.data.BookImageLoader;
import com.weltetia.app.reader.helpers.IntentExtrasCache;
import com.weltetia.app.reader.model.BookInfo3;
import com.weltetia.app.reader.model.BookListInfo;
import com.weltetia.app.reader.model.ListState;
import com.weltetia.app.reader.util.RequestTask;
import com.weltetia.app.reader.util.ui.ScoreView;

import java.util.ArrayList;

import org.json.JSONObject;

public class CT3LevelWithNo4topButtonActivity extends DownLoadListActivity
{
    private String bookTitle;
    private BookListInfo bookInfo;

    @Override
    public final boolean interceptLoaded(final int totalCount, final ArrayList items)
    {
        return false;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        hasHeader = true;
        this.animateExit = true;

        Intent intent = this.getIntent();
        String key = intent.getStringExtra("key");
        // A cached object of any other type makes this cast throw ClassCastException, while a
        // missing one is caught just below.
        bookInfo = (BookListInfo) IntentExtrasCache.takeObject(key);
        if (bookInfo == null)
        {
            this.finish();
            return;
        }

        // "key1" holds the title path of the opening screen; this category's name ends it.
        Object titlePath = IntentExtrasCache.getExtraObject(intent, "key1");
        // Only a non-empty StringBuffer counts as a path, and any other type or an empty buffer
        // leaves the bare category name. For example, a path "Shop" and a name "Fiction" give
        // "Shop>Fiction".
        if (titlePath instanceof StringBuffer && ((StringBuffer) titlePath).length() > 0)
        {
            bookTitle = titlePath + ">" + bookInfo.name;
        }
        else
        {
            bookTitle = bookInfo.name;
        }
        setTitleText(bookTitle.toString());
    }

    @Override
    public final Class<?> getActivityClass()
    {
        return null;
    }

    @Override
    public final void setLayout()
    {
        setContentView(R.layout.activity_ct_2level);
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public final View createItemView(final int position, View contentView, final ViewGroup parent, final Context context, final ArrayList items)
    {
        // A new holder and a new inflated row are made on every call, so the contentView passed in
        // is never reused.
        CT3LevelViewHolder holder = new CT3LevelViewHolder(this, (byte) 0);
        BookInfo3 bookInfor = (BookInfo3) items.get(position);
        int type = bookInfor.bookType;
        // Both book types inflate the same layout. For any other bookType, contentView keeps
        // whatever value was passed in.
        if (type == 1)
        {
            contentView = LayoutInflater.from(context).inflate(R.layout.list_item_book_infor_e, null,
                                                               false);
        }
        else if (type == 2)
        {
            contentView = LayoutInflater.from(context).inflate(R.layout.list_item_book_infor_e, null,
                                                               false);
        }
        // The holder names cross the view ids: authorView holds textViewPrice and priceView holds
        // textViewAuthor. bindItemView writes to them to match, so the author lands in
        // textViewAuthor and the price in textViewPrice.
        holder.authorView = (TextView) contentView.findViewById(R.id.textViewPrice);
        holder.priceView = (TextView) contentView.findViewById(R.id.textViewAuthor);
        holder.titleView = (TextView) contentView.findViewById(R.id.textViewTitle);
        holder.imageView = (ImageView) contentView.findViewById(R.id.imageViewBookPic);
        holder.scoreView = (ScoreView) contentView.findViewById(R.id.item_score_view);
        // descView is the textView2 view, whose visibility follows showBadge in bindItemView.
        holder.descView = (TextView) contentView.findViewById(R.id.textView2);
        contentView.setTag(holder);
        return contentView;
    }

    @Override
    public final void bindItemView(final int position, final View contentView,
                                   final ViewGroup parent, final Object item)
    {
        super.bindItemView(position, contentView, parent, item);
        CT3LevelViewHolder holder = (CT3LevelViewHolder) contentView.getTag();
        BookInfo3 info = (BookInfo3) item;
        holder.priceView.setText(info.author);
        holder.authorView.setText(info.getPriceText());
        holder.titleView.setText(info.title);
        if (info.showBadge)
        {
            holder.descView.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.descView.setVisibility(View.GONE);
        }

        if (holder.countView != null)
        {
            holder.countView.setText(String.valueOf(info.count));
        }

        if (holder.scoreView != null)
        {
            holder.scoreView.setScore(info.score);
        }

        // Keeping the item on the holder lets onItemClicked recover the book from the tapped
        // view's tag without indexing the item list.
        holder.value = item;
        BookImageLoader.loadImage(info, position, holder.imageView, this, parent);
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event)
    {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        this.destroyed = true;
    }

    @Override
    public final ListState parseResponse(final JSONObject jsonObject)
    {
        ListState datas = BookDataParser.parseBookList(jsonObject);
        return datas;
    }

    @Override
    public final boolean onItemClicked(AdapterView parent, View view, int position, long id)
    {
        CT3LevelViewHolder holder = (CT3LevelViewHolder) view.getTag();
        // A view whose tag carries no holder does not start navigation. Every row built by
        // createItemView does carry a holder.
        if (holder == null)
        {
            return false;
        }
        BookInfo3 info = (BookInfo3) holder.value;
        Intent intent = new Intent(this.getApplicationContext(), BookInforActivity.class);
        // The book travels under a fresh cache key rather than inside the Intent. The detail
        // screen reads it back through the "key" extra, the same handshake this screen's onCreate
        // uses.
        String key = IntentExtrasCache.generateKey();
        IntentExtrasCache.putObject(key, info);
        intent.putExtra("key", key);
        startActivity(intent);
        return true;
    }
    @Override
    public final RequestTask getDatabase()
    {
        // Always requests sort code 1 with the shared ApiClient.pageIndex and pageSize, the same
        // arguments as the first tab of CT3LevelWith3TopButtonActivity.
        RequestTask database = ApiClient.getCategoryBooks(bookInfo.catId, bookInfo.rootId, 1, 1, ApiClient.pageIndex, ApiClient.pageSize);
        return database;
    }

}
