/*
 * Click handler for the add-to-cart button of a BookInforActivity. It reads the activity's book at
 * click time. If the book has a price, it adds the book to the cart and logs an analytics event;
 * otherwise it only shows a toast.
 */
package com.weltetia.app.reader.activity;

import android.view.View;

import com.analytics.tracker.EventTracker;
import com.weltetia.app.reader.helpers.ToastUtil;
import com.weltetia.app.reader.util.CartUtils;

final class AddToCartClickListener implements View.OnClickListener
{
  final BookInforActivity activity;
  
  AddToCartClickListener(BookInforActivity paramBookInforActivity)
  {
    this.activity = paramBookInforActivity;
  }
  
  @Override
  public final void onClick(View paramView)
  {
    if (this.activity.book.hasPrice)
    {
      CartUtils.addToCart(this.activity.book.productId, this.activity.book, this.activity);
      EventTracker.onEvent(this.activity, "tsxq_jrgwc_pv");
      return;
    }
    ToastUtil.show("该商品暂无报价，暂不能加入购物车");
  }
}
