/*
 * Shows the detail of one news entry as a paged list. onCreate takes a ChapterItem out of
 * IntentExtrasCache using the "key" extra. It keeps chapterId as the request argument and
 * chapterTime as the time shown on every row. getDatabase builds the request from that id, and
 * parseResponse turns the reply into a ListState. Rows are ItemRef entries rendered as HTML text,
 * and clicks are consumed with no action.
 */
package com.weltetia.app.reader.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.weltetia.app.reader.ch360shoujizhushou.d30009886.R;
import com.weltetia.app.reader.client.ApiClient;
import com.weltetia.app.reader.helpers.IntentExtrasCache;
import com.weltetia.app.reader.data.BookDataParser;
import com.weltetia.app.reader.model.ChapterItem;
import com.weltetia.app.reader.model.ItemRef;
import com.weltetia.app.reader.model.ListState;
import com.weltetia.app.reader.util.RequestTask;
import com.weltetia.app.reader.util.ui.adapter.ListPage;
import com.weltetia.app.reader.util.ui.adapter.PagedBookListView;

import java.util.ArrayList;

import org.json.JSONObject;

public class ReadBookNewsDetailActivity extends DownLoadListActivity implements ListItemRenderer
{
    private String newsTitle;
    private String newsTime;

    /**
     * The list controller is the same PagedBookListView that createAdapter builds, so the
     * background change made there applies here too.
     */
    @Override
    public final ListPage createController(ViewGroup rootViewGroup)
    {
        return createAdapter(rootViewGroup);
    }

    @Override
    public final boolean interceptLoaded(int pageNumber, ArrayList elements)
    {
        return false;
    }

    @Override
    public final Class<?> getActivityClass()
    {
        return null;
    }

    @Override
    public final PagedBookListView createAdapter(ViewGroup rootViewGroup)
    {
        // Clearing the container's background lets this screen's own layout background show
        // through; a null container is left alone.
        final PagedBookListView result = super.createAdapter(rootViewGroup);
        final View root = result.container;
        if (root != null)
        {
            root.setBackgroundDrawable(null);
        }
        return result;
    }

    @Override
    public final boolean onItemClicked(AdapterView adapterView, View target, int godIndex, long datasetId)
    {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // takeObject is given the key from the launching intent; when no object comes back, the
        // activity finishes instead of loading.
        ChapterItem news = (ChapterItem) IntentExtrasCache
                .takeObject(intent.getStringExtra("key"));
        if (news == null)
        {
            finish();
        }
        else
        {
            // chapterId is kept under the name newsTitle, and it is what getDatabase sends to
            // newsDetailTask.
            newsTitle = news.chapterId;
            newsTime = news.chapterTime;
            if (newsTitle == null)
            {
            }
        }
    }

    @Override
    public final void setLayout()
    {
        setContentView(R.layout.activity_bookinfo_tryread_detail);
    }

    @Override
    public final View createItemView(int position,
            View convertView, ViewGroup parentViewGroup,
            Context context, ArrayList arrayList)
    {
        ViewGroup downLoadView = (ViewGroup) LayoutInflater.from(this).inflate(
                R.layout.list_item_booknews_2t, null, false);
        ReadBookNewsViewHolder holder = new ReadBookNewsViewHolder(this);
        holder.authorView = (TextView) downLoadView
                .findViewById(R.id.textViewTittle);
        holder.titleView = (TextView) downLoadView
                .findViewById(R.id.textView_content);
        holder.timeView = (TextView) downLoadView
                .findViewById(R.id.textView_time);

        // The holder keeps the element found at this position when the row is inflated;
        // bindItemView uses the item it is passed, not this value.
        holder.value = arrayList.get(position);
        downLoadView.setTag(holder);
        return downLoadView;
    }

    @Override
    public final void bindItemView(int position, View itemView,
            ViewGroup parentViewGroup, Object item)
    {
        // An item that is not an ItemRef leaves the row as it was inflated.
        if (item instanceof ItemRef)
        {
            ItemRef ref = (ItemRef) item;
            ReadBookNewsViewHolder holder = (ReadBookNewsViewHolder) itemView
                    .getTag();
            // ref.url is rendered as HTML into the content view, with five leading spaces to
            // indent its first line, and ref.name becomes the title. Every row shows the same
            // newsTime.
            holder.titleView.setText("     " + Html.fromHtml(ref.url));
            holder.authorView.setText(Html.fromHtml(ref.name));
            holder.timeView.setText(newsTime);
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        destroyed = true;
    }

    @Override
    public final ListState parseResponse(JSONObject json)
    {

        return BookDataParser.parseNewsDetail(json);
    }

    @Override
    public final RequestTask getDatabase()
    {
        return ApiClient.newsDetailTask(newsTitle);
    }
}
