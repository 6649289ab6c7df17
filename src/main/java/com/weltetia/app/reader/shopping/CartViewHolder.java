/*
 * View holder for one cart row: its two layouts, the name, price, original price and cashback
 * texts, the checkbox, the thumbnail and delete icons, and the owning activity.
 */
package com.weltetia.app.reader.shopping;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltetia.app.reader.adapter.ValueHolder;

// 购物车列表项的视图持有者
final class CartViewHolder extends ValueHolder {
	LinearLayout layoutTop;
	LinearLayout layoutBottom;
	TextView nameText;
	TextView priceText;
	TextView originalPriceText;
	TextView cashbackText;
	CheckBox checkBox;
	ImageView thumbImage;
	ImageView deleteImage;
	final EShoppingCarActivity activity;

	private CartViewHolder(EShoppingCarActivity paramEShoppingCarActivity) {
		this.activity = paramEShoppingCarActivity;
	}

	/**
	 * The byte argument is ignored; this constructor only forwards to the private one.
	 */
	CartViewHolder(EShoppingCarActivity paramEShoppingCarActivity, byte marker) {
		this(paramEShoppingCarActivity);
	}
}
