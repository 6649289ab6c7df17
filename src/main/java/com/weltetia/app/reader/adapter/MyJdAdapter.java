/*
 * Fills each account menu row from a MyJdMenuItem and the current AccountInfo. getView reuses or
 * inflates a row and caches its views in a MyJdViewHolder tag. It resets visibility, then branches
 * on the item's id to set the title and either show a count or hide the count container. The cart
 * count comes from CartDatabase and the login row from LoginSession.
 */
package com.weltetia.app.reader.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltetia.app.reader.ch360shoujizhushou.d30009886.R;
import com.weltetia.app.reader.data.db.CartDatabase;
import com.weltetia.app.reader.login.LoginSession;
import com.weltetia.app.reader.model.AccountInfo;
import com.weltetia.app.reader.model.MyJdMenuItem;

import java.util.ArrayList;

/**
 * Account page rows. Each MyJdMenuItem's type string selects the title and the count; counts come from
 * the AccountInfo, which setInfo replaces before redrawing.
 */
public final class MyJdAdapter extends BaseAdapter
{
  private final Context context;
  /**
   * Rows "2", "3", "5", "6", "8", "9" and "10" read counts from it, so it must be non-null when
   * those rows are drawn.
   */
  private AccountInfo info;
  private final ArrayList items;

  public MyJdAdapter(Context paramContext, ArrayList paramArrayList, AccountInfo paramInfo)
  {
    this.items = paramArrayList;
    this.context = paramContext;
    this.info = paramInfo;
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
    // The position doubles as the row id.
    return paramInt;
  }

  public final void setInfo(AccountInfo paramInfo)
  {
    this.info = paramInfo;
    notifyDataSetChanged();
  }

  public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    if (paramView == null)
      paramView = LayoutInflater.from(this.context).inflate(R.layout.list_item_myjd_i_4t_i, null);
    MyJdViewHolder holder;
    if (paramView.getTag() == null)
    {
      holder = new MyJdViewHolder(this);
      holder.title = ((TextView)paramView.findViewById(R.id.text_more_item_tittle));
      holder.count = ((TextView)paramView.findViewById(R.id.text_nums));
      holder.icon = ((ImageView)paramView.findViewById(R.id.icon_myjd_item));
      holder.container = ((LinearLayout)paramView.findViewById(R.id.layout_myjd_datanums));
      holder.username = ((TextView)paramView.findViewById(R.id.username));
    }
    else
    {
      holder = (MyJdViewHolder)paramView.getTag();
    }
    ColorStateList localColorStateList = this.context.getResources().getColorStateList(R.color.item_tab2_selected);
    MyJdMenuItem item = (MyJdMenuItem)this.items.get(paramInt);
    holder.icon.setBackgroundResource(item.iconResId);
    // Each row first shows the container and count and hides the username, so a recycled login row
    // doesn't carry its state into another row.
    holder.container.setVisibility(View.VISIBLE);
    holder.count.setVisibility(View.VISIBLE);
    holder.username.setVisibility(View.GONE);
    // Rows are chosen by id string; an id no branch matches gets no title set.
    if (item.id.equals("0"))
    {
      holder.title.setText(this.context.getResources().getString(R.string.shopping_cart_header));
      holder.count.setText(String.valueOf(CartDatabase.getCount()));
    }
    else if (item.id.equals("1"))
    {
      holder.title.setText(this.context.getResources().getString(R.string.my_order));
      holder.container.setVisibility(View.GONE);
    }
    else if (item.id.equals("2"))
    {
      holder.title.setText(this.context.getResources().getString(R.string.my_care));
      // A count of -1 hides the whole number container instead of displaying "-1".
      if (this.info.careCount == -1)
        holder.container.setVisibility(View.GONE);
      else
        holder.count.setText(String.valueOf(this.info.careCount));
    }
    else if (item.id.equals("3"))
    {
      holder.title.setText(this.context.getResources().getString(R.string.my_digital_goods));
      holder.title.setTextColor(localColorStateList);
      holder.count.setText(String.valueOf(this.info.digitalGoodsCount));
      holder.container.setVisibility(View.GONE);
    }
    else if (item.id.equals("4"))
    {
      holder.title.setText(this.context.getResources().getString(R.string.li_pin));
      holder.container.setVisibility(View.GONE);
    }
    else if (item.id.equals("5"))
    {
      holder.title.setText(this.context.getResources().getString(R.string.my_try_read));
      holder.count.setText(String.valueOf(this.info.tryReadCount));
    }
    else if (item.id.equals("6"))
    {
      holder.title.setText(this.context.getResources().getString(R.string.my_account_money));
      holder.count.setText(String.valueOf(this.info.accountMoney));
    }
    else if (item.id.equals("8"))
    {
      holder.title.setText(this.context.getResources().getString(R.string.my_coupon));
      if (this.info.couponCount == -1)
        holder.container.setVisibility(View.GONE);
      else
        holder.count.setText(String.valueOf(this.info.couponCount));
    }
    else if (item.id.equals("10"))
    {
      holder.title.setText(this.context.getResources().getString(R.string.my_card));
      // The card row also hides on 0, e.g. cardCount 0 shows nothing and cardCount 3 shows "3".
      if ((this.info.cardCount != -1) && (this.info.cardCount != 0))
        holder.count.setText(String.valueOf(this.info.cardCount));
      else
        holder.container.setVisibility(View.GONE);
    }
    else if (item.id.equals("9"))
    {
      holder.title.setText(this.context.getResources().getString(R.string.my_enjoy_read));
      if (this.info.enjoyReadCount == -1)
        holder.container.setVisibility(View.GONE);
      else
        holder.count.setText(String.valueOf(this.info.enjoyReadCount));
    }
    else if (item.id.equals("7"))
    {
      // Logged in, the row reads "logout" and shows the pin in place of the count. Logged out, it
      // reads "login" with the login icon and no number area.
      if (LoginSession.isLoggedIn())
      {
        String pin = LoginSession.getPin();
        holder.title.setText(this.context.getResources().getString(R.string.logout));
        holder.count.setVisibility(View.GONE);
        holder.username.setText(pin);
        holder.username.setVisibility(View.VISIBLE);
      }
      else
      {
        holder.title.setText(this.context.getResources().getString(R.string.login));
        holder.icon.setBackgroundResource(R.drawable.icon_myjd_login);
        holder.container.setVisibility(View.GONE);
      }
    }
    paramView.setTag(holder);
    return paramView;
  }
}
