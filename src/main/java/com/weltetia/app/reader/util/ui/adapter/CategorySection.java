/*
 * Shows a gallery-headed list of book categories for one tab and opens the next category level on
 * tap. createHeaderView inflates the gallery header into the inherited gallery field. loadItems
 * and onDataChanged use that field without a null check, so they rely on the header having been
 * built first. parseResponse turns responses into a ListState, and rows carry a
 * CategoryViewHolder3 in their tag. onItemClick reads that holder back to pick the target activity
 * and hands data over through IntentExtrasCache keys.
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
import android.widget.ListView;
import android.widget.TextView;

import com.analytics.tracker.EventTracker;
import com.weltetia.app.reader.activity.CT2LevelActivity;
import com.weltetia.app.reader.activity.CT3LevelWithNo4topButtonActivity;
import com.weltetia.app.reader.activity.TabHeader;
import com.weltetia.app.reader.ch360shoujizhushou.d30009886.R;
import com.weltetia.app.reader.client.ApiClient;
import com.weltetia.app.reader.helpers.IntentExtrasCache;
import com.weltetia.app.reader.data.BookDataParser;
import com.weltetia.app.reader.model.BookGroup;
import com.weltetia.app.reader.model.BookListInfo;
import com.weltetia.app.reader.model.ListState;
import com.weltetia.app.reader.util.MyActivity;
import com.weltetia.app.reader.util.RequestTask;
import com.weltetia.app.reader.util.ui.view.MyGallery;
import com.weltetia.app.reader.util.ui.view.MyGalleryLayout;

import java.util.ArrayList;

import org.json.JSONObject;

public final class CategorySection extends GalleryListPage
{
    /**
     * Tab settings: type is stamped on each bound entity as rootId, iconRes becomes every row's
     * icon, and title is forwarded to the next screen.
     */
    private final TabHeader config;
    /**
     * Keeps the gallery loader from being bound more than once per instance, however often
     * loadItems runs.
     */
    private boolean loaded = false;

    public CategorySection(Activity activity, ViewGroup layout, RequestTask task, TabHeader config)
    {
        super(activity, layout, task);
        this.config = config;
    }

    @Override
    public View createHeaderView(Context context)
    {
        MyGalleryLayout item=(MyGalleryLayout)LayoutInflater.from(context).inflate(R.layout.item_gallery,null,false);
        gallery = (MyGallery)item.findViewById(R.id.gallery);
        gallery.init(gallery, (MyActivity) activity2, item, (ListView) listView);
        return item;
    }

    @Override
    public void loadItems()
    {
        super.loadItems();
        if (!loaded)
        {
            loaded = true;
            RequestTask task = ApiClient.createGalleryTask(BookGroup.categoryType);
            gallery.bindLoader(task);
        }
    }

    @Override
    public void onResume()
    {
        // gallery is null until createHeaderView runs, so a resume before the header exists does
        // nothing.
        if (gallery != null)
        {
            gallery.loadPending();
        }
    }

    protected void setupAdapter()
    {
        super.setupAdapter();
        reload(true);
    }

    public void onDataChanged(Object data)
    {
        // Runs on each data change, so the page-view event is logged every time, not once.
        super.onDataChanged(data);
        EventTracker.onEvent(activity2, "sc_ph_pv");
        gallery.setRankMode();
    }

    public void initView()
	{
		super.initView();
	}

    public View createItemView(int position, View convertView, ViewGroup parent, Context context, ArrayList items)
    {
        // A fresh row is inflated on every call, so convertView is not reused; the holder in its
        // tag is what bindItemView and onItemClick read.
        convertView = LayoutInflater.from(context).inflate(R.layout.list_item_category, null, false);
        CategoryViewHolder3 holder3 = new CategoryViewHolder3(this, (byte)0);
        holder3.iconImage = (ImageView) convertView.findViewById(R.id.imageView);
        holder3.nameView = (TextView) convertView.findViewById(R.id.textViewName);
        holder3.entity = items.get(position);
        convertView.setTag(holder3);

        return convertView;
    }

    public void bindItemView(int position, View convertView, ViewGroup parent, Object item)
    {
        BookListInfo info = (BookListInfo) item;
        // Mutates the entity itself, so the object later passed on click carries this tab's type.
        info.rootId = config.type;
        CategoryViewHolder3 holder3 = (CategoryViewHolder3) convertView.getTag();
        holder3.iconImage.setImageResource(config.iconRes);
        holder3.nameView.setText(info.name);
        holder3.entity = info;
    }

    /**
     * A leafFlag of "0" means the entry has subcategories and opens CT2LevelActivity, with the
     * config icon copied onto the entity. Any other value opens CT3LevelWithNo4topButtonActivity.
     * The entity is passed through IntentExtrasCache under "key".
     */
    public void onItemClick(AdapterView l, View v, int position, long id)
    {
        // Rows without a holder tag are ignored.
        CategoryViewHolder3 holder = (CategoryViewHolder3) v.getTag();
        if (holder != null)
        {
            BookListInfo cateEntity = (BookListInfo) holder.entity;
            if (holder != null && cateEntity != null)
            {
                Intent intent;
                // 0代表有二级目录的
                if (cateEntity.leafFlag.equals("0"))
                {
                    // 二级目录页
                    intent = new Intent(activity, CT2LevelActivity.class);
                    String requestKey = IntentExtrasCache.generateKey();
                    // Only the second-level route copies the tab icon onto the entity before it is
                    // cached.
                    cateEntity.drawableId = config.iconRes;
                    new StringBuilder("cateEntity.drawableId000 :")
                            .append(cateEntity.drawableId);
                    IntentExtrasCache.putObject(requestKey, cateEntity);
                    intent.putExtra("key", requestKey);
                } else {
                    // 已经到了三级目录啦
                    intent = new Intent(activity, CT3LevelWithNo4topButtonActivity.class);
                    String requestKey = IntentExtrasCache.generateKey();
                    IntentExtrasCache.putObject(requestKey, cateEntity);
                    intent.putExtra("key", requestKey);
                }

                // The tab title travels separately under "key1" as a StringBuffer, and it is left
                // empty when config is null.
                String requestKey1 = IntentExtrasCache.generateKey();
                StringBuffer string = new StringBuffer("");
                if (config != null)
                    string.append(config.title);
                IntentExtrasCache.putObject(requestKey1, string);
                intent.putExtra("key1", requestKey1);
                ((MyActivity) activity2).startActivityNoAnim(intent);
            }
        }
    }

    public ListState parseResponse(JSONObject jsonObj)
    {
        // Delegates category JSON parsing to BookDataParser.
        return BookDataParser.parseCategoryList(jsonObj);
    }
}
