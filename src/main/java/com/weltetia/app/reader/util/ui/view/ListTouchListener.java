/*
 * Passes every touch on the view to the list's gesture detector and returns whether the detector
 * consumed it.
 */
package com.weltetia.app.reader.util.ui.view;

import android.view.MotionEvent;
import android.view.View;

final class ListTouchListener implements View.OnTouchListener {
	
	ListTouchListener(HorizontalListView horizontalListView) {
		list = horizontalListView;
	}

	final HorizontalListView list;
	
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		return list.gestureDetector.onTouchEvent(event);
	}

}
