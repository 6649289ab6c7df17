/*
 * Shows one level of a category tree as a downloadable list and walks deeper on tap. onCreate
 * takes the category from IntentExtrasCache and seeds the title path. getDatabase builds the
 * request from its catId and rootId, and parseResponse turns the JSON into a ListState.
 * createItemView and bindItemView draw each child with the parent's icon. onItemClicked passes the
 * tapped child and this title buffer to the next screen under fresh cache keys.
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
import com.weltetia.app.reader.helpers.IntentExtrasCache;
import com.weltetia.app.reader.model.BookListInfo;
import com.weltetia.app.reader.model.ListState;
import com.weltetia.app.reader.util.RequestTask;

import java.util.ArrayList;

import org.json.JSONObject;

public class CT2LevelActivity extends DownLoadListActivity
{
  /**
   * Set only when the cached object is a BookListInfo; bindItemView and onItemClicked read its
   * drawableId, so both need it non-null.
   */
  private BookListInfo category = null;
  /**
   * The category's catId; stays 0 when onCreate gets no BookListInfo.
   */
  private int parentId;
  private int rootId;
  /**
   * Title path shown in the header; onKeyDown trims its last segment on back and onDestroy nulls
   * it.
   */
  private StringBuffer titleBuffer = new StringBuffer();

  @Override
  public final Class getActivityClass()
  {
    return null;
  }

  @Override
  public final boolean interceptLoaded(int paramInt, ArrayList paramArrayList)
  {
    return false;
  }

  @Override
  public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent)
  {
    // on back, drop the last '>' segment of the title path
    if ((paramInt == 4) && (this.titleBuffer.toString().contains(">")))
    {
      // Deleting from the last '>' to the end also removes the separator, e.g. "Novels>Wuxia"
      // becomes "Novels".
      this.titleBuffer = this.titleBuffer.delete(this.titleBuffer.lastIndexOf(">"), this.titleBuffer.length());
      new StringBuilder("titleStr :").append(this.titleBuffer.toString());
    }
    return super.onKeyDown(paramInt, paramKeyEvent);
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    this.hasHeader = true;
    this.animateExit = true;
    Intent localIntent = getIntent();
    Object localObject = localIntent.getStringExtra("key");
    localIntent.getStringExtra("key1");
    localObject = IntentExtrasCache.takeObject((String)localObject);
    // With no object cached under the key, the screen closes before any list request is built.
    if (localObject == null)
    {
      finish();
      return ;
    }
    // Any other object type leaves category null and both ids at their default 0.
    if ((localObject instanceof BookListInfo))
    {
      this.category = ((BookListInfo)localObject);
      this.parentId = this.category.catId;
      this.rootId = this.category.rootId;
      this.titleBuffer.append(this.category.name);
      setTitleText(this.titleBuffer.toString());
    }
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
  public final View createItemView(int paramInt, View paramView, ViewGroup paramViewGroup, Context paramContext, ArrayList paramArrayList)
  {
    // Inflates a fresh row on every call instead of reusing paramView, and tags it with its holder
    // so bindItemView and onItemClicked can find the entity.
    View itemView = LayoutInflater.from(paramContext).inflate(R.layout.list_item_category, null, false);
    CT2LevelViewHolder holder = new CT2LevelViewHolder(this, (byte)0);
    holder.imageView = ((ImageView)itemView.findViewById(R.id.imageView));
    holder.textView = ((TextView)itemView.findViewById(R.id.textViewName));
    holder.tag = paramArrayList.get(paramInt);
    itemView.setTag(holder);
    return itemView;
  }

  @Override
  public final void bindItemView(int paramInt, View paramView, ViewGroup paramViewGroup, Object paramObject)
  {
    BookListInfo entity = (BookListInfo)paramObject;
    // Writes the root id and the parent's icon into the entity itself, so a child opened from here
    // carries them onward.
    entity.rootId = this.rootId;
    entity.drawableId = this.category.drawableId;
    CT2LevelViewHolder holder = (CT2LevelViewHolder)paramView.getTag();
    // A drawableId of -1 means the category has no icon of its own, so the default category
    // drawable is used.
    if (this.category.drawableId != -1)
      holder.imageView.setImageResource(this.category.drawableId);
    else
      holder.imageView.setImageResource(R.drawable.icon_category_default);
    holder.textView.setText(entity.name);
    holder.tag = entity;
  }

  @Override
  public final ListState parseResponse(JSONObject paramJSONObject)
  {
    return BookDataParser.parseCategoryList(paramJSONObject);
  }

  @Override
  public final boolean onItemClicked(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    CT2LevelViewHolder holder = (CT2LevelViewHolder)paramView.getTag();
    // Rows without a holder tag report the click as not handled.
    if (holder == null)
      return false;
    BookListInfo entity = (BookListInfo)holder.tag;
    new StringBuilder("rootId : ").append(this.rootId).append("  catId : ").append(this.parentId);
    if ((holder == null) || (entity == null))
      return false;
    Intent localIntent;
    // leafFlag "0" opens another CT2LevelActivity one level deeper. Otherwise, rootId 1 or a
    // specialType other than 1 and 2 opens CT3LevelActivity, and specialType 1 or 2 under any other root
    // opens CT3LevelWith3TopButtonActivity.
    if (entity.leafFlag.equals("0"))
    {
      localIntent = new Intent(this, CT2LevelActivity.class);
      String str = IntentExtrasCache.generateKey();
      // Copies the parent icon again so the deeper level shows the same drawable even before
      // bindItemView has run for this entity.
      entity.drawableId = this.category.drawableId;
      new StringBuilder("cateEntity.drawableId000 :").append(entity.drawableId);
      IntentExtrasCache.putObject(str, entity);
      localIntent.putExtra("key", str);
    }
    else if (this.rootId == 1)
    {
      localIntent = new Intent(this, CT3LevelActivity.class);
      String str = IntentExtrasCache.generateKey();
      IntentExtrasCache.putObject(str, entity);
      localIntent.putExtra("key", str);
    }
    else if ((entity.specialType != 1) && (entity.specialType != 2))
    {
      localIntent = new Intent(this, CT3LevelActivity.class);
      String str = IntentExtrasCache.generateKey();
      IntentExtrasCache.putObject(str, entity);
      localIntent.putExtra("key", str);
    }
    else
    {
      localIntent = new Intent(this, CT3LevelWith3TopButtonActivity.class);
      String str = IntentExtrasCache.generateKey();
      IntentExtrasCache.putObject(str, entity);
      localIntent.putExtra("key", str);
    }
    // Every branch also passes the title buffer object itself under a second cache key, "key1".
    String str = IntentExtrasCache.generateKey();
    IntentExtrasCache.putObject(str, this.titleBuffer);
    localIntent.putExtra("key1", str);
    startActivityNoAnim(localIntent);
    return true;
  }

  @Override
  public void onDestroy()
  {
    super.onDestroy();
    this.destroyed = true;
    this.titleBuffer = null;
  }

  @Override
  public final RequestTask getDatabase()
  {
    new StringBuilder("rootId : ").append(this.rootId).append("  pId : ").append(this.parentId);
    // Uses this level's catId as parent, so the request lists the current category's children
    // within its root.
    return ApiClient.createCategoryRequest(this.parentId, this.rootId);
  }
}
