/*
 * Shows a paged list of books parsed from JSON responses, one row per BookInfo3 with price,
 * author, title, score and cover. setupAdapter starts a reload, and parseResponse turns each
 * response into a ListState. In remote mode parseResponse also keeps that state in bookInfo and
 * posts a title update to the handler. initListener posts a search-result runnable only once
 * bookInfo is held. Clicking a row stores the book in IntentExtrasCache and starts
 * BookInforActivity with just the generated key.
 */
package com.weltetia.app.reader.util.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltetia.app.reader.activity.BookInforActivity;
import com.weltetia.app.reader.ch360shoujizhushou.d30009886.R;
import com.weltetia.app.reader.helpers.IntentExtrasCache;
import com.weltetia.app.reader.data.BookDataParser;
import com.weltetia.app.reader.data.BookImageLoader;
import com.weltetia.app.reader.model.BookInfo3;
import com.weltetia.app.reader.model.ListState;
import com.weltetia.app.reader.util.MyActivity;
import com.weltetia.app.reader.util.RequestTask;
import com.weltetia.app.reader.util.ui.ScoreView;

import java.util.ArrayList;

import org.json.JSONObject;

public final class BookInfoAdapter extends PagedBookListView implements View.OnClickListener {

    /**
     * Set only by parseResponse in remote mode. initListener checks it before posting the
     * search-result runnable.
     */
    ListState bookInfo;
    /**
     * Copied into each clicked book's style. Modes 1 and 2 inflate the same row layout.
     */
    int displayMode;
    private boolean loadRemote;
    /**
     * Only a String key produces result-count text. Any other type gives an empty string.
     */
    Object searchKey;

    // Result count text, shown only when the search key is a string
    static String getResultCountText(BookInfoAdapter adapter, int count) {
        // A count of -1 is shown as 0. For example, -1 gives "共 0条结果" and 5 gives "共 5条结果" when
        // searchKey is a String.
        return adapter.searchKey instanceof String && adapter.searchKey != null ? "共 " + (count == -1 ? 0 : count) + "条结果" : "";
    }

    @Override
    protected final void setupAdapter() {
        super.setupAdapter();
        // Loading begins right after the base adapter setup has run.
        reload(true);
    }

    public BookInfoAdapter(Activity activity, ViewGroup container, Class type, int dispMode, RequestTask task, boolean loadRemote, Object searchKey) {
        super(activity, container, type, task);
        this.displayMode = dispMode;
        this.loadRemote = loadRemote;
        this.searchKey = searchKey;
    }

    @Override
    public final View createItemView(int position, View convertView, ViewGroup container, Context context, ArrayList list) {
        View view = convertView;
        // Modes 1 and 2 inflate a fresh row and holder on every call. For any other mode the
        // passed convertView is used as is, so it must already contain the ids looked up below.
        RankItemViewHolder holder = new RankItemViewHolder(this, (byte) 0);
        if (this.displayMode == 1) {
            view = LayoutInflater.from(context).inflate(R.layout.list_item_book_infor_e, null, false);
        } else if (displayMode == 2) {
            view = LayoutInflater.from(context).inflate(R.layout.list_item_book_infor_e, null, false);
        }
        // The holder caches the row's child views and is stored as the view's tag, so bindItemView
        // and onItemClick reach them without further lookups.
        holder.priceView = (TextView) view.findViewById(R.id.textViewPrice);
        holder.authorView = (TextView) view.findViewById(R.id.textViewAuthor);
        holder.titleView = (TextView) view.findViewById(R.id.textViewTitle);
        holder.coverImage = (ImageView) view.findViewById(R.id.imageViewBookPic);
        holder.scoreView = (ScoreView) view.findViewById(R.id.item_score_view);
        view.setTag(holder);
        return view;
    }

    @Override
    public final void bindItemView(int index, View rowView, ViewGroup parentView, Object item) {
        super.bindItemView(index, rowView, parentView, item);
        RankItemViewHolder holder = (RankItemViewHolder) rowView.getTag();
        BookInfo3 info = (BookInfo3) item;
        holder.priceView.setText(info.getPriceText());
        holder.authorView.setText(info.author);
        holder.titleView.setText(info.title);
        // countView is optional. When present, it is hidden for empty count text and shown with
        // the text otherwise.
        if (holder.countView != null) {
            if (TextUtils.isEmpty(info.getCountText()))
                holder.countView.setVisibility(View.GONE);
            else {
                holder.countView.setVisibility(View.VISIBLE);
                holder.countView.setText(info.getCountText());
            }
        }
        // A layout without item_score_view leaves scoreView null, and then the score is skipped.
        if (holder.scoreView != null)
            holder.scoreView.setScore(info.score);
        // onItemClick reads the book from holder.value, so it must be set on every bind.
        holder.value = item;
        // The cover loader gets the row index and the parent view along with the target ImageView.
        // activity2 must be a MyActivity or the cast fails.
        BookImageLoader.loadImage(info, index, holder.coverImage, (MyActivity) this.activity2, parentView);
    }

    @Override
    public final void initListener() {
        super.initListener();
        // All three must hold: remote loading is on, a handler exists, and a parsed result is
        // already in bookInfo.
        if (this.loadRemote && (this.handler != null) && (this.bookInfo != null))
            handler.post(new SearchResultRunnable(this));
    }

    @Override
    public final ListState parseResponse(JSONObject response) {
        ListState state;
        if (this.loadRemote) {
            // The parsed list is kept for initListener, and the title update is posted to the
            // handler rather than run inline.
            this.bookInfo = BookDataParser.parseBookList(response);
            this.handler.post(new TitleUpdateRunnable(this));
            state = this.bookInfo;
        } else {
            state = BookDataParser.parseBookList(response);
        }
        return state;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        RankItemViewHolder holder = (RankItemViewHolder) view.getTag();
        if (holder != null) {
            BookInfo3 info = (BookInfo3) holder.value;
            // The row's display mode is written into the book before it is passed on.
            info.style = this.displayMode;
            Intent intent = new Intent();
            intent.setClass(activity2, BookInforActivity.class);
            // Only the generated key goes into the intent under "key". The BookInfo3 object itself
            // stays in IntentExtrasCache.
            String key = IntentExtrasCache.generateKey();
            IntentExtrasCache.putObject(key, info);
            intent.putExtra("key", key);
            ((MyActivity) this.activity2).startActivity(intent);
        }
    }

    @Override
    public final boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        // Returning false leaves long clicks unconsumed.
        return false;
    }

    @Override
    public final void onClick(View v) {
    }
}
