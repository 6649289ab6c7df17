/*
 * The "More" settings page: a list of code strings shown through SettingsAdapter, with a footer
 * view and taps handled by MoreItemClickListener. setupAdapter finds the list and adds the footer;
 * loadItems then fills the codes and attaches the adapter and listener. The codes present depend
 * on the "singleBookPack" and "upgrade" config flags.
 */
package com.weltetia.app.reader.util.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.weltetia.app.reader.adapter.SettingsAdapter;
import com.weltetia.app.reader.ch360shoujizhushou.d30009886.R;
import com.weltetia.app.reader.hostsettings.ConfigUtil;

import java.util.ArrayList;

public final class MorePage extends ListPage
{
  /**
   * A field initializer, so it runs after the ListPage constructor; activity2 must already be set
   * by then.
   */
  private final Context appContext = this.activity2.getApplicationContext();
  private SettingsAdapter adapter;
  AdapterView.OnItemClickListener itemClickListener = new MoreItemClickListener(this);
  ArrayList items = new ArrayList();
  private ListView listView;
  Intent mIntent;

  public MorePage(Activity paramActivity, ViewGroup paramViewGroup)
  {
    super(paramActivity, paramViewGroup);
  }

  @Override
  public final LinearLayout createListView()
  {
    return (LinearLayout)LayoutInflater.from(this.activity2.getBaseContext()).inflate(R.layout.more_activity, null, false);
  }

  @Override
  public final void initData()
  {
    super.initData();
    // Drops the list and listener; loadItems would fail if called after this.
    this.items = null;
    this.itemClickListener = null;
  }

  @Override
  public final void loadItems()
  {
    // Clears first, so calling loadItems again rebuilds the codes instead of appending duplicates.
    this.items.clear();
    this.items.add("5");
    // "7" and "8" are listed only when singleBookPack is false, which is the default.
    if (!ConfigUtil.getBoolean("singleBookPack", Boolean.valueOf(false)))
    {
      this.items.add("7");
      this.items.add("8");
    }
    this.items.add("0");
    this.items.add("1");
    this.items.add("3");
    this.items.add("6");
    // The upgrade row "4" is shown unless the "upgrade" flag is explicitly false, and it is always
    // placed last.
    if (ConfigUtil.getBoolean("upgrade", Boolean.valueOf(true)))
      this.items.add("4");
    this.adapter = new SettingsAdapter(this.appContext, this.items);
    // Uses listView, so setupAdapter must have run before loadItems.
    this.listView.setAdapter(this.adapter);
    this.listView.setOnItemClickListener(this.itemClickListener);
  }

  @Override
  public final void onDestroy()
  {
    super.onDestroy();
    this.adapter.notifyDataSetChanged();
  }

  @Override
  protected final void setupAdapter()
  {
    this.listView = ((ListView)this.container.findViewById(R.id.ListView01));
    View localView = LayoutInflater.from(this.activity2).inflate(R.layout.activity_more_connection, null);
    // The footer is added before loadItems calls setAdapter; older ListView versions accept
    // footers only before an adapter is set.
    this.listView.addFooterView(localView);
  }
}
