/*
 * A ScrollView that reports its vertical scroll offset to one IndexChangeListener after every
 * scroll change.
 */
package com.weltetia.app.reader.util.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ObservableScrollView extends ScrollView {

	private IndexChangeListener scrollListener;
	
	public ObservableScrollView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (this.scrollListener != null) {
			this.scrollListener.onIndexChanged(getScrollY());
		}
	}

	public final void setScrollListener(IndexChangeListener listener) {
		this.scrollListener = listener;
	}
	
	/**
	 * Overridden only to widen the protected View method to public, so other classes can read the
	 * scroll range.
	 */
	@Override
	public int computeVerticalScrollRange() {
		return super.computeVerticalScrollRange();
	}
	
}
