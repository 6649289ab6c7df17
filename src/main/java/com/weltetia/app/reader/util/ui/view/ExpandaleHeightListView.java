/*
 * A ListView whose measuring can switch, once and for good, to a height limit large enough for
 * every row.
 */
package com.weltetia.app.reader.util.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A list that, once expanded, is as high as all its rows, so it can sit inside a scroll view
 * (the home page's list sections).
 */
public class ExpandaleHeightListView extends ListView {

	private boolean expanded;

	public ExpandaleHeightListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ExpandaleHeightListView(Context context) {
		super(context);
	}

	/** From now on the list measures its full height and does not scroll by itself. */
	public final void setExpanded() {
		expanded = true;
		// requestLayout makes the new height take effect without waiting for another change.
		requestLayout();
	}

	public final boolean isExpanded() {
		return expanded;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (expanded) {
			// The largest AT_MOST height makes the list measure every row.
			int fullHeight = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
			super.onMeasure(widthMeasureSpec, fullHeight);
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}
