/*
 * Centered dialog with an optional title and up to three text items, sized to 95% of the screen
 * width. Callers set the title and each item's text and click listener. They may also attach any
 * object through setTag, which their listeners read back with getTag.
 */
package com.weltetia.app.reader.util.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.weltetia.app.reader.ch360shoujizhushou.d30009886.R;

public final class ContextMenuDialog extends Dialog {
	
	private Object tag;

	private View titleLayout;

	private TextView titleView;

	private TextView item1;

	private TextView item2;

	private TextView item3;

	/**
	 * The context must be an Activity, because the constructor casts it to read the display size.
	 */
	public ContextMenuDialog(Context context) {
		super(context, R.style.context_menu_dialog);
		setContentView(R.layout.item_context_menu_local_shelf);
		setCanceledOnTouchOutside(true);
		
		Display d = ((Activity) context).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The width is 95% of the display width, truncated: a 720-pixel display gives 684.
        lp.width = (int) (d.getWidth() * 0.95);
        getWindow().setAttributes(lp);
        getWindow().setGravity(Gravity.CENTER);

        titleLayout = findViewById(R.id.layout_title);
        titleView = ((TextView) findViewById(R.id.dialog_title));
        item1 = ((TextView) findViewById(R.id.dialog_item1));
        item2 = ((TextView) findViewById(R.id.dialog_item2));
        item3 = ((TextView) findViewById(R.id.dialog_item3));
	}
	
	public final void setTitle(String title) {
		// Only this method makes the title row visible, so a dialog that never calls setTitle
		// keeps the layout's own visibility for it.
		titleLayout.setVisibility(View.VISIBLE);
		titleView.setText(title);
	}
	
	public final void setFirstItem(String text, View.OnClickListener listener) {
		// Null or empty text hides the item instead of showing a blank row, and its listener is
		// then not set.
		if (!TextUtils.isEmpty(text)) {
			item1.setVisibility(View.VISIBLE);
			item1.setText(text);
			item1.setOnClickListener(listener);
		} else {
			item1.setVisibility(View.GONE);
		}
	}
	
	public final void setSecondItem(String text, View.OnClickListener listener) {
		if (!TextUtils.isEmpty(text)) {
			item2.setVisibility(View.VISIBLE);
			item2.setText(text);
			item2.setOnClickListener(listener);
		} else {
			item2.setVisibility(View.GONE);
		}
	}
	
	public final void setThirdItem(String text, View.OnClickListener listener) {
		if (!TextUtils.isEmpty(text)) {
			item3.setVisibility(View.VISIBLE);
			item3.setText(text);
			item3.setOnClickListener(listener);
		} else {
			item3.setVisibility(View.GONE);
		}
	}

	public final void setTag(Object tag) {
		this.tag = tag;
	}

	public final Object getTag() {
		return tag;
	}

}
