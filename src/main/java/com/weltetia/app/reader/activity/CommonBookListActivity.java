/*
 * Shows one of several fixed book lists, chosen by an integer under the "key" extra, and opens the
 * detail screen for a tapped book. getDatabase maps that number to a request: 0 gives featured
 * books, 1 and 2 give the lists at ApiClient.newListUrl and hotListUrl, and 3 to 6 give sorted
 * queries with codes 0 to 3. Every reply goes through the same book-list parser whatever the type.
 * Rows are built and bound like the other book lists, with the bound book kept in the row holder
 * for the click handler. The title comes from the "key1" string or falls back to the onlineShop
 * string.
 */
package com.weltetia.app.reader.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.weltetia.app.reader.model.ListState;
import com.weltetia.app.reader.util.RequestTask;
import com.weltetia.app.reader.util.ui.ScoreView;

import java.util.ArrayList;

import org.json.JSONObject;

public class CommonBookListActivity extends DownLoadListActivity
{
    private String title;
    /**
     * The value -1 means no list was chosen, and onCreate closes the screen when it sees it.
     */
    private int    listType = -1;

    @Override
    public void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        hasHeader = true;
        this.animateExit = true;

        Intent intent = this.getIntent();
        // Here "key" is an int extra naming the list type, not an IntentExtrasCache key string as
        // on the sibling screens.
        listType = intent.getIntExtra("key", -1);
        if (listType == -1)
        {
            this.finish();
            return;
        }
        String key1 = intent.getStringExtra("key1");
        // A missing or empty "key1" falls back to the onlineShop string resource.
        if (!TextUtils.isEmpty(key1))
        {
            title = key1;
        }
        else
        {
            title = getString(R.string.onlineShop);
        }
        setTitleText(title.toString());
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
    public final boolean interceptLoaded(final int totalCount, final ArrayList items)
    {
        return false;
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public final View createItemView(final int position, View contentView,
                                     final ViewGroup parent, final Context context, final ArrayList items)
    {
        // A new holder and a freshly inflated row are made on every call, and the passed-in
        // contentView is replaced.
        CommonBookViewHolder holder = new CommonBookViewHolder(this, (byte) 0);
        contentView = LayoutInflater.from(context).inflate(
                          R.layout.list_item_book_infor_e, null, false);
        // The holder names cross the view ids: authorView holds textViewPrice, titleView holds
        // textViewAuthor and checkedView holds textViewTitle. bindItemView writes price, author
        // and title to them in that pairing, so each text lands in the view with the matching id.
        holder.authorView = (TextView) contentView.findViewById(R.id.textViewPrice);
        holder.titleView = (TextView) contentView.findViewById(R.id.textViewAuthor);
        holder.checkedView = (TextView) contentView.findViewById(R.id.textViewTitle);
        holder.coverView = (ImageView) contentView.findViewById(R.id.imageViewBookPic);
        holder.scoreView = (ScoreView) contentView.findViewById(R.id.item_score_view);
        holder.statusView = (TextView) contentView.findViewById(R.id.textView2);

        contentView.setTag(holder);
        return contentView;
    }

    @Override
    public final void bindItemView(final int position, final View contentView,
                                   final ViewGroup parent, final Object item)
    {
        super.bindItemView(position, contentView, parent, item);
        CommonBookViewHolder holder = (CommonBookViewHolder) contentView.getTag();
        BookInfo3 bookInfo = (BookInfo3) item;
        holder.titleView.setText(bookInfo.author);
        holder.authorView.setText(bookInfo.getPriceText());
        holder.checkedView.setText(bookInfo.title);
        // statusView, the textView2 view, appears only for books with showBadge set.
        if (bookInfo.showBadge)
        {
            holder.statusView.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.statusView.setVisibility(View.GONE);
        }
        if (holder.scoreView != null)
        {
            holder.scoreView.setScore(bookInfo.score);
        }
        // Keeping the book on the holder lets onItemClicked recover it from the tapped view's tag.
        holder.value = item;
        BookImageLoader.loadImage(bookInfo, position, holder.coverView, this, parent);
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
        ListState datas = null;

        // Every case, including default, uses parseBookList, so all list types share one reply
        // format and a new type parses without a case of its own.
        switch (listType)
        {
            case 0:
                datas = BookDataParser.parseBookList(jsonObject);
                break;
            case 1:
                datas = BookDataParser.parseBookList(jsonObject);
                break;
            case 2:
                datas = BookDataParser.parseBookList(jsonObject);
                break;
            case 3:
            case 4:
                datas = BookDataParser.parseBookList(jsonObject);
                break;
            case 5:
                datas = BookDataParser.parseBookList(jsonObject);
                break;
            case 6:
                datas = BookDataParser.parseBookList(jsonObject);
                break;
            default:
                datas = BookDataParser.parseBookList(jsonObject);
                break;
        }

        return datas;
    }

    @Override
    public final boolean onItemClicked(final AdapterView parent, final View view,
                                       final int position, final long id)
    {

        CommonBookViewHolder holder = (CommonBookViewHolder) view.getTag();
        // A view with no holder in its tag gives false and starts no navigation.
        if (holder == null)
        {
            return false;
        }
        BookInfo3 info = (BookInfo3) holder.value;
        Intent intent = new Intent(this.getApplicationContext(), BookInforActivity.class);
        // The book travels under a fresh IntentExtrasCache key that BookInforActivity reads back
        // through the "key" extra.
        String key = IntentExtrasCache.generateKey();
        IntentExtrasCache.putObject(key, info);
        intent.putExtra("key", key);
        startActivity(intent);
        return true;

    }

    @Override
    public final RequestTask getDatabase()
    {
        // A listType outside 0 to 6 leaves this null. For example, listType 5 reaches
        // getSortedBooks(2, pageIndex, pageSize).
        RequestTask database = null;
        if (listType == 0)
        {
            database = ApiClient.getFeaturedBooks();
        }
        else if (listType == 3)
        {
            // The whole bargain zone; 4 to 6 are its three price ranges.
            database = ApiClient.getSortedBooks(0, ApiClient.pageIndex, ApiClient.pageSize);
        }
        else if (listType == 4)
        {
            database = ApiClient.getSortedBooks(1, ApiClient.pageIndex, ApiClient.pageSize);
        }
        else if (listType == 5)
        {
            database = ApiClient.getSortedBooks(2, ApiClient.pageIndex, ApiClient.pageSize);
        }
        else if (listType == 6)
        {
            database = ApiClient.getSortedBooks(3, ApiClient.pageIndex, ApiClient.pageSize);
        }
        else if (listType == 2)
        {
            // Types 2 and 1 page through fixed list URLs with the shared pageIndex and pageSize.
            String url = ApiClient.hotListUrl;
            database = ApiClient.getBooksFromUrl(
                           url, ApiClient.pageIndex, ApiClient.pageSize);
        }
        else if (listType == 1)
        {
            String url = ApiClient.newListUrl;
            database = ApiClient.getBooksFromUrl(
                           url, ApiClient.pageIndex, ApiClient.pageSize);
        }

        return database;
    }
}
