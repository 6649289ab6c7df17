/*
 * Shows the child categories of one TabHeader as a list. Each row is inflated with a
 * CategoryViewHolder2 as its tag, and binding picks the row's icon from the item's specialType. A
 * click stores the item and the header title in IntentExtrasCache and opens a level screen chosen
 * from leafFlag, the header type and specialType. Responses are parsed by parseCategoryList, and
 * setupAdapter starts the first load.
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

import com.weltetia.app.reader.activity.CT2LevelActivity;
import com.weltetia.app.reader.activity.CT3LevelActivity;
import com.weltetia.app.reader.activity.CT3LevelWith3TopButtonActivity;
import com.weltetia.app.reader.activity.CT3LevelWithNo4topButtonActivity;
import com.weltetia.app.reader.activity.TabHeader;
import com.weltetia.app.reader.ch360shoujizhushou.d30009886.R;
import com.weltetia.app.reader.data.BookDataParser;
import com.weltetia.app.reader.helpers.IntentExtrasCache;
import com.weltetia.app.reader.model.BookListInfo;
import com.weltetia.app.reader.model.ListState;
import com.weltetia.app.reader.util.MyActivity;
import com.weltetia.app.reader.util.RequestTask;

import java.util.ArrayList;

import org.json.JSONObject;

public final class CategoryAdapter extends PagedBookListView {
   /**
    * Supplies the root type written into each item, the default icon, and the title passed on to
    * the next screen.
    */
   private final TabHeader category;

   public CategoryAdapter(Activity activity, ViewGroup parent, RequestTask requestTask, TabHeader category) {
      super(activity, parent, requestTask);
      this.category = category;
   }

   @Override
   public final View createItemView(int position, View convertView, ViewGroup parent, Context context, ArrayList list) {
      // A fresh row is inflated on each call; the holder keeps its views so bindItemView and
      // onItemClick can reach them through the view's tag.
      View itemView = LayoutInflater.from(context).inflate(R.layout.list_item_category, null, false);
      CategoryViewHolder2 holder = new CategoryViewHolder2(this, (byte)0);
      holder.icon = (ImageView)itemView.findViewById(R.id.imageView);
      holder.name = (TextView)itemView.findViewById(R.id.textViewName);
      holder.item = list.get(position);
      itemView.setTag(holder);
      return itemView;
   }

   @Override
   public final void onDataChanged(Object data) {
      super.onDataChanged(data);
      // The event is logged after the superclass has handled the change, each time onDataChanged
      // runs.
      com.analytics.tracker.EventTracker.onEvent(this.activity2, "sc_mf_pv");
   }

   @Override
   public final void bindItemView(int position, View view, ViewGroup parent, Object item) {
      BookListInfo info = (BookListInfo)item;
      // Binding writes rootId and drawableId into the item itself, so the click handler
      // passes the resolved icon on.
      info.rootId = this.category.type;
      CategoryViewHolder2 holder = (CategoryViewHolder2)view.getTag();
      // Example: specialType 1 gives icon_category_free, 2 gives icon_category_dgp, and any other
      // value gives the header's own iconRes.
      if(info.specialType == 1) {
         holder.icon.setImageResource(R.drawable.icon_category_free);
         info.drawableId = R.drawable.icon_category_free;
      } else if(info.specialType == 2) {
         holder.icon.setImageResource(R.drawable.icon_category_dgp);
         info.drawableId = R.drawable.icon_category_dgp;
      } else {
         holder.icon.setImageResource(this.category.iconRes);
         info.drawableId = this.category.iconRes;
      }

      holder.name.setText(info.name);
      holder.item = info;
   }

   @Override
   protected final void setupAdapter() {
      super.setupAdapter();
      // Loading starts as soon as the adapter is set up.
      this.reload(true);
   }

   @Override
   public final void onItemClick(AdapterView parent, View view, int position, long id) {
      // This is the tag set in createItemView; a view without one is ignored.
      CategoryViewHolder2 holder = (CategoryViewHolder2)view.getTag();
      if(holder != null) {
         BookListInfo info = (BookListInfo)holder.item;
         if(holder != null && info != null) {
            // Each branch stores the same item under a fresh key, so the target screen reads it
            // from the cache through the "key" extra.
            Intent intent;
            // The order of checks matters: leafFlag "0" always goes to CT2LevelActivity, whatever
            // the category type or specialType.
            if(info.leafFlag.equals("0")) {
               intent = new Intent(this.activity4, CT2LevelActivity.class);
               String key = IntentExtrasCache.generateKey();
               (new StringBuilder("cateEntity.drawableId000 :")).append(info.drawableId);
               IntentExtrasCache.putObject(key, info);
               intent.putExtra("key", key);
            } else if(this.category.type == 1) {
               intent = new Intent(this.activity4, CT3LevelWithNo4topButtonActivity.class);
               String key = IntentExtrasCache.generateKey();
               IntentExtrasCache.putObject(key, info);
               intent.putExtra("key", key);
            } else if(info.specialType == 1 || info.specialType == 2) {
               intent = new Intent(this.activity4, CT3LevelWith3TopButtonActivity.class);
               String key = IntentExtrasCache.generateKey();
               IntentExtrasCache.putObject(key, info);
               intent.putExtra("key", key);
            } else {
               intent = new Intent(this.activity4, CT3LevelActivity.class);
               String key = IntentExtrasCache.generateKey();
               IntentExtrasCache.putObject(key, info);
               intent.putExtra("key", key);
            }

            // The title travels as a StringBuffer under its own cache key, passed as extra "key1";
            // with a null header it stays empty.
            String titleKey = IntentExtrasCache.generateKey();
            StringBuffer title = new StringBuffer("");
            if(this.category != null) {
               title.append(this.category.title);
            }

            IntentExtrasCache.putObject(titleKey, title);
            intent.putExtra("key1", titleKey);
            ((MyActivity)this.activity2).startActivityNoAnim(intent);
         }
      }

   }

   @Override
   public final ListState parseResponse(JSONObject object) {
      // Parsing is left to BookDataParser, and the ListState it returns feeds the paged list.
      return BookDataParser.parseCategoryList(object);
   }
}
