/*
 * Draws settings rows from a list whose elements' toString() gives each row's key. Each known key
 * gets a fixed title, and keys "5" and "7" get an on/off switch. The "5" switch image follows
 * SyncPreferences.isWifiOn and flips through SettingsSwitchListener. The "7" switch follows
 * isCloudMsgEnabled, and its listener does nothing. Child views are looked up on every call, with
 * no holder.
 */
package com.weltetia.app.reader.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltetia.app.reader.ch360shoujizhushou.d30009886.R;
import com.weltetia.app.reader.client.syn.SyncPreferences;
import com.weltetia.app.reader.hostsettings.ConfigUtil;

import java.util.ArrayList;

public final class SettingsAdapter extends BaseAdapter
{
  private final Context context;
  /**
   * Elements are compared by toString(), so any object whose text is a key works.
   */
  private final ArrayList items;

  public SettingsAdapter(Context paramContext, ArrayList paramArrayList)
  {
    this.items = paramArrayList;
    this.context = paramContext;
  }

  public final int getCount()
  {
    return this.items.size();
  }

  public final Object getItem(int paramInt)
  {
    return this.items.get(paramInt);
  }

  public final long getItemId(int paramInt)
  {
    return paramInt;
  }

  public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    View localView = paramView;
    if (paramView == null)
      localView = LayoutInflater.from(this.context).inflate(R.layout.moreactivity_list_item_text, null);
    TextView titleView = (TextView)localView.findViewById(R.id.text_more_item_tittle);
    TextView localTextView = (TextView)localView.findViewById(R.id.text_more_item_synchronization);
    Button switchButton = (Button)localView.findViewById(R.id.state_switch);
    ImageView localImageView = (ImageView)localView.findViewById(R.id.imageView1);
    // The switch and the sync label start hidden (8 is View.GONE), the arrow shown and the title
    // empty, whatever a recycled row had. Only keys "5" and "7" show the switch again (0 is
    // View.VISIBLE).
    switchButton.setVisibility(8);
    localTextView.setVisibility(8);
    localImageView.setVisibility(0);
    titleView.setText("");
    // A key matched by no branch leaves the row with an empty title and the arrow showing.
    String key = this.items.get(paramInt).toString();
    if (key.equals("0"))
    {
      titleView.setText("问题反馈");
    }
    else if (key.equals("1"))
    {
      titleView.setText("帮助");
    }
    else if (key.equals("2"))
    {
      titleView.setText("客户端设置");
    }
    else if (key.equals("3"))
    {
      titleView.setText("关于");
    }
    else if (key.equals("4"))
    {
      titleView.setText("版本更新");
    }
    else if (key.equals("6"))
    {
      titleView.setText("友情推荐");
    }
    else if (key.equals("5"))
    {
      // Key "5" swaps the arrow for the "wifi only" label beside the switch.
      localTextView.setVisibility(0);
      localImageView.setVisibility(8);
      titleView.setText("阅读数据同步");
      localTextView.setText("(仅在wifi下同步)");
      switchButton.setVisibility(0);
      if (!SyncPreferences.isWifiOn())
        switchButton.setBackgroundResource(R.drawable.more_menu_switch_off);
      else
        switchButton.setBackgroundResource(R.drawable.more_menu_switch_on);
      // A new listener is set on every bind, replacing the one a recycled row carried.
      switchButton.setOnClickListener(new SettingsSwitchListener(this));
    }
    // items 7 and 8 are left blank when singleBookPack is set
    else if (key.equals("7") && !ConfigUtil.getBoolean("singleBookPack", Boolean.valueOf(false)))
    {
      // Key "7" hides the arrow but keeps the sync label hidden, so only the title and switch
      // show.
      localImageView.setVisibility(8);
      titleView.setText("消息推送");
      switchButton.setVisibility(0);
      if (!SyncPreferences.isCloudMsgEnabled())
        switchButton.setBackgroundResource(R.drawable.more_menu_switch_off);
      else
        switchButton.setBackgroundResource(R.drawable.more_menu_switch_on);
      switchButton.setOnClickListener(new NoOpClickListener(this));
    }
    else if (key.equals("8") && !ConfigUtil.getBoolean("singleBookPack", Boolean.valueOf(false)))
    {
      titleView.setText("消息中心");
    }
    return localView;
  }
}
