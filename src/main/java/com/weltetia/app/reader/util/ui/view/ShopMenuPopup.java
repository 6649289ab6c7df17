/*
 * Full-width popup menu with two text items. A click on either item goes through its click
 * listener class to the menu listener and then dismisses the popup.
 */
package com.weltetia.app.reader.util.ui.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.weltetia.app.reader.ch360shoujizhushou.d30009886.R;

public final class ShopMenuPopup extends PopupWindow {

	private View contentView;

	private TextView menu1;

	private TextView menu2;

	ShopMenuListener menuListener;

	/**
	 * The context must be an Activity, since its layout inflater builds the menu.
	 */
	public ShopMenuPopup(Context context) {
		super(context);
		contentView = ((Activity) context).getLayoutInflater().inflate(R.layout.item_menu_online_shop, null);
		setContentView(contentView);
		contentView.setFocusableInTouchMode(true);
		menu1 = ((TextView) contentView.findViewById(R.id.menu1));
		menu2 = ((TextView) contentView.findViewById(R.id.menu2));
        
		menu1.setOnClickListener(new ShopMenuFirstClickListener(this));
		menu2.setOnClickListener(new ShopMenuSecondClickListener(this));
        
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_menu_local_shelf));
		setOutsideTouchable(true);
	}
	
	public final void setMenuTexts(String[] s) {
		// The array needs at least two entries, and any later entries are ignored.
		menu1.setText(s[0]);
		menu2.setText(s[1]);
	}
	
	/**
	 * Without a listener, the items only dismiss the popup.
	 */
	public final void setMenuListener(ShopMenuListener listener) {
		menuListener = listener;
	}

}
