/*
 * Supplies the book-specific parts of a paged list: each row is inflated, its views are cached in
 * a BookItemHolder, and it is filled from a BookInfo3. A tap opens BookInforActivity. Paging, load
 * state and notices stay in PagedBookListView, while each page response is parsed here with
 * BookDataParser. The tapped book reaches the detail screen through IntentExtrasCache, with only
 * its key in the intent.
 */
package com.weltetia.app.reader.util.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltetia.app.reader.activity.BookInforActivity;
import com.weltetia.app.reader.data.BookDataParser;
import com.weltetia.app.reader.data.BookImageLoader;
import com.weltetia.app.reader.helpers.IntentExtrasCache;
import com.weltetia.app.reader.model.BookInfo3;
import com.weltetia.app.reader.model.ListState;
import com.weltetia.app.reader.ch360shoujizhushou.d30009886.R;
import com.weltetia.app.reader.util.MyActivity;
import com.weltetia.app.reader.util.RequestTask;
import com.weltetia.app.reader.util.ui.ScoreView;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 图书列表适配器
 */
public final class BookListAdapter extends PagedBookListView implements View.OnClickListener {

    /**
     * The parent constructor is given a null row renderer.
     */
    public BookListAdapter(Activity paramActivity, ViewGroup paramViewGroup, Class<?> cls, RequestTask paramQuery) {
        super(paramActivity, paramViewGroup, cls, paramQuery);

    }

    @Override
    protected final void setupAdapter() {
        super.setupAdapter();
        // Requests the first page as soon as the adapter is set up, through the reload(boolean)
        // overload from a superclass.
        this.reload(true);
    }

    @Override
    public final View createItemView(int pos, View convertView, ViewGroup p3, Context context, ArrayList items) {
        final BookItemHolder holder = new BookItemHolder(this);

        BookInfo3 p = (BookInfo3) items.get(pos);

        // Styles 1 and 2 inflate the same layout; for any other style the passed convertView is
        // used, so it must be non-null and hold the same view ids.
        int format = p.style;
        if (format == 1) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_book_infor_e, null, false);
        } else if (format == 2) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_book_infor_e, null, false);
        }
        holder.price = (TextView) convertView.findViewById(R.id.textViewPrice);
        holder.author = (TextView) convertView.findViewById(R.id.textViewAuthor);
        holder.title = (TextView) convertView.findViewById(R.id.textViewTitle);
        holder.cover = (ImageView) convertView.findViewById(R.id.imageViewBookPic);

        holder.score = (ScoreView) convertView.findViewById(R.id.item_score_view);
        holder.extra = (TextView) convertView.findViewById(R.id.textView2);
        // The tag lets bindItemView and onItemClick get this holder back from the view.
        convertView.setTag(holder);
        return convertView;
    }

    @Override
    public final void onClick(View p1) {

    }

    @Override
    public final boolean onItemLongClick(AdapterView parent, View view, int pos, long id) {
        return false;
    }

    @Override
    public final void bindItemView(int pos, View convertView, ViewGroup parent, Object obj) {
        super.bindItemView(pos, convertView, parent, obj);
        BookItemHolder holder = (BookItemHolder) (convertView.getTag());
        BookInfo3 data = (BookInfo3) obj;

        holder.author.setText(data.author);

        // GONE rather than INVISIBLE, so the row closes up when showBadge is false.
        holder.extra.setVisibility(data.showBadge ? View.VISIBLE : View.GONE);

        holder.price.setText(data.getPriceText());
        holder.title.setText(data.title);

        if (holder.sales != null) {
            holder.sales.setText(String.valueOf(data.sales));
        }
        if (holder.score != null) {
            holder.score.setScore(data.score);
        }
        // onItemClick reads the book back from here.
        holder.value = obj;
        // The cast requires the page's activity to be a MyActivity.
        BookImageLoader.loadImage(data, pos, holder.cover, (MyActivity) activity2, parent);
    }

    @Override
    public final ListState parseResponse(JSONObject data) {
        // PageLoadCallback uses this only when the activity is not itself a DataSource.
        return BookDataParser.parseBookList(data);
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int pos, long itemId) {
        // Views without a holder tag are ignored; the detail screen must look the book up by the
        // "key" extra.
        BookItemHolder holder = (BookItemHolder) view.getTag();
        if (holder != null) {
            BookInfo3 data = (BookInfo3) holder.value;

            Intent intent = new Intent(activity2, BookInforActivity.class);
            String key = IntentExtrasCache.generateKey();
            IntentExtrasCache.putObject(key, data);
            intent.putExtra("key", key);
            ((MyActivity) activity2).startActivity(intent);
        }
    }

}
