/*
 * Turns GestureDetector callbacks into actions on a HorizontalListView. Down and fling go straight
 * to the view. A scroll shifts the children by the drag distance and requests layout. Confirmed
 * taps and long presses are mapped to a child and reported to the view's item listeners. While the
 * view's suppressClick flag is set, taps and long presses do not reach any listener.
 */
package com.weltetia.app.reader.util.ui.view;

import android.view.GestureDetector;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

final class HorizontalListGestureListener extends GestureDetector.SimpleOnGestureListener {
	
	final HorizontalListView listView;
	
	private HorizontalListGestureListener(HorizontalListView listView) {
		super();
		this.listView = listView;
	}
	
	HorizontalListGestureListener(HorizontalListView list, byte b) {
		
		this(list);
	}

	@Override
	public final boolean onDown(MotionEvent e) {
		
		return this.listView.handleDown(e);
	}

	@Override
	public final boolean onFling(MotionEvent e1, MotionEvent e2,
		float vX, float vY) {
		
		return this.listView.handleFling(vX);
	}

	@Override
	public final boolean onScroll(MotionEvent e1, MotionEvent e2,
		float dx, float dy) {
		
		HorizontalListView.setScrolling(this.listView, true);
		HorizontalListView.setScrollState(this.listView, ScrollState.SCROLL_STATE_TOUCH_SCROLL);
		this.listView.resetTouchState();
		
		// scrollOffset grows by the truncated distance while the children move by the rounded one:
		// for dx 2.6 the offset grows by 2 and the children shift by 3.
		this.listView.scrollOffset += (int) dx;
		HorizontalListView.shiftChildren(this.listView, Math.round(dx));
		
		this.listView.requestLayout();
		return true;
	}

	@Override
	public final boolean onSingleTapConfirmed(MotionEvent e) {
		
		this.listView.resetTouchState();
		AdapterView.OnItemClickListener itemClickListener = this.listView.getOnItemClickListener();
		int itemPosition = HorizontalListView.getChildIndexAt(this.listView, (int) e.getX(), (int) e.getY());
		
		if (itemPosition >= 0 && !this.listView.suppressClick) {
			View child = this.listView.getChildAt(itemPosition);
			// A negative index means no child was hit; otherwise adding firstPosition turns the
			// child index into an adapter position, e.g. child 2 with firstPosition 10 is item 12.
			int listviewItemPosition = this.listView.firstPosition + itemPosition;
			
			if (itemClickListener != null) {
				itemClickListener.onItemClick(this.listView, child, listviewItemPosition, this.listView.adapter.getItemId(listviewItemPosition));
				return true;
			}
		}
		
		// Reached when no item listener took the tap; the view-level click listener then fires,
		// and false is returned even in that case.
		if (this.listView.clickListener != null && !this.listView.suppressClick) {
			
			this.listView.clickListener.onClick(this.listView);
		}
		return false;
	}

	@Override
	public final void onLongPress(MotionEvent e) {
		
		this.listView.resetTouchState();
		int itemPosition = HorizontalListView.getChildIndexAt(this.listView, (int) e.getX(), (int) e.getY());
		if (itemPosition >= 0 && !this.listView.suppressClick) {
			
			View child = this.listView.getChildAt(itemPosition);
			AdapterView.OnItemLongClickListener listener = this.listView.getOnItemLongClickListener();
			
			if (listener != null) {
				
				int listviewItemPosition = this.listView.firstPosition + itemPosition;
				boolean handled = listener.onItemLongClick(this.listView, child,
						listviewItemPosition, this.listView.adapter.getItemId(listviewItemPosition));
				
				// Haptic feedback is given only when the listener reports the long press as
				// handled.
				if (handled) {
					this.listView.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
				}
			}
		}
	}
}
