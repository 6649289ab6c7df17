/*
 * Shows the book cart count in a badge. bind looks up the count view, watches the cart content URI
 * and its descendants, and fills the badge; unbind stops watching.
 */
package com.weltetia.app.reader.util.ui.view;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.weltetia.app.reader.ch360shoujizhushou.d30009886.R;
import com.weltetia.app.reader.data.db.CartDatabase;
import com.weltetia.app.reader.data.db.DataProvider;

public class ShoppingCartView extends FrameLayout {
	
	private Context context;
	private TextView countView;
	/**
	 * The Handler is created with the view, so observer callbacks arrive on the constructing
	 * thread's looper.
	 */
	private ContentObserver cartObserver = new CartCountObserver(this, new Handler());


	public ShoppingCartView(Context context) {
		super(context);
		this.context = context;
	}
	
	public ShoppingCartView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		this.context = context;
	}
	
	public final void bind() {
		this.countView = (TextView) findViewById(R.id.textview_carNum);
		this.context.getContentResolver().registerContentObserver(DataProvider.bookCartUri, true, this.cartObserver);
		// countView is set just above, so updateCount must not run before bind.
		updateCount();
	}

	final void updateCount() {
		final int bookCount = CartDatabase.getCount();
		// A count of 3 shows "3+"; 0 hides the badge.
		this.countView.setText(String.valueOf(bookCount) + "+");
		if (bookCount > 0) {
			this.countView.setVisibility(View.VISIBLE);
		} else {
			this.countView.setVisibility(View.GONE);
		}
	}
	
	public final void unbind() {
		this.context.getContentResolver().unregisterContentObserver(this.cartObserver);
	}
	
}
