/*
 * Lists the books the user has opened for trial reading. It supplies the hooks of
 * DownLoadListActivity: the layout, the request (ApiClient.getTryReadBooks), the JSON parser
 * (BookDataParser.parseBookList), row creation and binding, and click handling. Each row shows
 * cover, title, author, price text and score. A click passes the row's BookInfo3 to
 * BookInforActivity through IntentExtrasCache, and only the key travels in the Intent.
 */
package com.weltetia.app.reader.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltetia.app.reader.ch360shoujizhushou.d30009886.R;
import com.weltetia.app.reader.client.ApiClient;
import com.weltetia.app.reader.helpers.IntentExtrasCache;
import com.weltetia.app.reader.data.BookDataParser;
import com.weltetia.app.reader.data.BookImageLoader;
import com.weltetia.app.reader.model.BookInfo3;
import com.weltetia.app.reader.model.ListState;
import com.weltetia.app.reader.util.RequestTask;
import com.weltetia.app.reader.util.ui.ScoreView;

import java.util.ArrayList;

import org.json.JSONObject;

public class JDMyReadedActivity extends DownLoadListActivity {

    @Override
    public final void setLayout() {
        setContentView(R.layout.activity_jdmyebookcart);
    }

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // Set after super.onCreate returns.
        hasHeader = true;
    }

    @Override
    public final void initList() {
        super.initList();
    }

    @Override
    public final void initCartViews() {
        super.setTitleText(getString(R.string.my_try_read));
    }

    @Override
    public final View createItemView(int position, View view, ViewGroup parent, Context context, ArrayList objects) {
        // Inflates a new row on every call and ignores the recycled view, so each row gets a fresh
        // holder.
        View convertView = LayoutInflater.from(context).inflate(R.layout.list_item_book_infor_e, null, false);
        ReadedViewHolder readedViewHolder = new ReadedViewHolder(this, (byte) 0);
        readedViewHolder.coverView = (ImageView) convertView.findViewById(R.id.imageViewBookPic);
        readedViewHolder.titleView = (TextView) convertView.findViewById(R.id.textViewTitle);
        readedViewHolder.authorView = (TextView) convertView.findViewById(R.id.textViewAuthor);
        readedViewHolder.detailView = (TextView) convertView.findViewById(R.id.textViewPrice);
        readedViewHolder.scoreView = (ScoreView) convertView.findViewById(R.id.item_score_view);
        // The holder stored as the tag is what bindItemView and onItemClicked read back.
        convertView.setTag(readedViewHolder);
        return convertView;

    }

    @Override
    public final void bindItemView(int position, View view, ViewGroup parent, Object object) {
        BookInfo3 model = (BookInfo3) object;
        ReadedViewHolder holder = (ReadedViewHolder) view.getTag();
        holder.titleView.setText(model.title);
        holder.authorView.setText(String.valueOf(model.author));
        holder.detailView.setText(model.getPriceText());
        // Guarded because the inflated layout may lack item_score_view; when it does, no score is
        // shown.
        if (holder.scoreView != null)
            holder.scoreView.setScore(model.score);
        // Keeps the bound model on the holder so onItemClicked can recover it from the clicked
        // view.
        holder.value = model;
        BookImageLoader.loadImage(model, position, holder.coverView, this, parent);
    }

    @Override
    public final ListState parseResponse(JSONObject jso) {
        return BookDataParser.parseBookList(jso);
    }

    @Override
    public final RequestTask getDatabase() {
        // Builds a new RequestTask on each call from the current ApiClient.pageIndex and pageSize.
        return ApiClient.getTryReadBooks(ApiClient.pageIndex, ApiClient.pageSize);
    }

    @Override
    public final boolean interceptLoaded(int i, ArrayList arraylist) {
        // Returns false for every load.
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyed = true;
    }

    @Override
    public final Class getActivityClass() {
        // item clicks are handled in onItemClicked
        return null;
    }

    @Override
    public final boolean onItemClicked(AdapterView parent, View view, int position, long id) {
        // Reads the book stored by bindItemView; a row that was never bound has a null value, so
        // the click returns false.
        BookInfo3 book = (BookInfo3) ((ReadedViewHolder) view.getTag()).value;
        if (book == null)
            return false;
        new StringBuilder("dddd :").append(book.style);
        Intent intent = new Intent(this, BookInforActivity.class);
        // Stores the book under a fresh key and sends only the key as the "key" extra.
        // JDSpecialColumnActivity and JDUserCommentsActivity use the same scheme and read objects
        // back with IntentExtrasCache.takeObject.
        String s = IntentExtrasCache.generateKey();
        IntentExtrasCache.putObject(s, book);
        intent.putExtra("key", s);
        startActivity(intent);
        return true;
    }

}
