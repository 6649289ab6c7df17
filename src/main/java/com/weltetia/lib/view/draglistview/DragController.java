/*
 * Drives swipe-to-remove for a DragListView from its touch events. ACTION_DOWN picks the row under
 * the finger, skipping header and footer rows and checking an optional drag handle, but does not
 * consume the event, so the list still scrolls and clicks. Once a move passes the touch slop and
 * is more sideways than vertical, the controller takes over: it cancels the list's own gesture,
 * then slides and fades the row. On release the row's offset is reset, and the list is asked to
 * remove the row if it went far or fast enough.
 */
package com.weltetia.lib.view.draglistview;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * The touch listener of a DragListView: a sideways drag moves the row under the finger (started on
 * its drag handle, if the row has one), and a row let go beyond a third of its width is removed
 * (removeMode 1 also removes a row flung out fast); otherwise it slides back.
 */
public class DragController implements View.OnTouchListener {

	/** Id of the view in a row where a drag must start; rows without it drag from anywhere. */
	public int dragHandleId;
	/** Whether rows may be dragged at all. */
	public boolean dragEnabled = true;
	/** Kept for the owner's settings: this controller does not reorder rows. */
	public boolean dragSortable;
	/** 0: a row let go past a third of its width is removed; 1: a fast fling removes it too. */
	public int removeMode;
	/** 1: rows drag to the right only; 2: to the left only; anything else: both ways. */
	public int dragDirection;

	private final DragListView list;
	/**
	 * The distance in pixels a finger must move sideways before a drag starts.
	 */
	private final int touchSlop;
	private final int flingVelocity;
	/**
	 * Adapter position of the row picked at ACTION_DOWN, or -1 when there is none; it is what
	 * removeRow receives on release.
	 */
	private int position = -1;
	private View row;
	private float downX;
	private float downY;
	private long downTime;
	private boolean dragging;

	public DragController(DragListView list) {
		this.list = list;
		ViewConfiguration configuration = ViewConfiguration.get(list.getContext());
		touchSlop = configuration.getScaledTouchSlop();
		// Four times the platform's minimum fling speed, in pixels per second; only removeMode 1
		// uses it.
		flingVelocity = configuration.getScaledMinimumFlingVelocity() * 4;
	}

	@Override
	public boolean onTouch(View v, MotionEvent ev) {
		float x = ev.getX();
		float y = ev.getY();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			dragging = false;
			row = null;
			position = dragEnabled ? draggablePosition((int) x, (int) y) : -1;
			if (position >= 0) {
				row = list.getChildAt(position - list.getFirstVisiblePosition());
			}
			downX = x;
			downY = y;
			downTime = ev.getEventTime();
			// Down is never consumed, so the list still gets it and can scroll or click if no drag
			// follows.
			return false;
		case MotionEvent.ACTION_MOVE:
			if (row == null) {
				return false;
			}
			// With a direction set, motion the other way counts as zero: dragDirection 1 and a 40
			// px move to the left give 0, so no drag starts.
			float dx = allowed(x - downX);
			if (!dragging) {
				// Besides passing the slop, the raw move must be more sideways than vertical, so
				// vertical scrolls stay with the list.
				if (Math.abs(dx) > touchSlop && Math.abs(x - downX) > Math.abs(y - downY)) {
					dragging = true;
					// The list drops the press and any scroll it had started.
					MotionEvent cancel = MotionEvent.obtain(ev);
					cancel.setAction(MotionEvent.ACTION_CANCEL);
					list.onTouchEvent(cancel);
					cancel.recycle();
					// Stops the list's parents from intercepting the rest of this gesture.
					list.requestDisallowInterceptTouchEvent(true);
				} else {
					return false;
				}
			}
			row.setTranslationX(dx);
			// The row fades as it moves: it is about 67% opaque at a third of its width and fully
			// transparent at its width. max(1, ...) avoids a division by zero before the row has a
			// width.
			row.setAlpha(1f - Math.min(1f, Math.abs(dx) / Math.max(1, row.getWidth())));
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (!dragging) {
				row = null;
				return false;
			}
			dragging = false;
			float distance = allowed(x - downX);
			// The velocity averages the whole gesture since down, in px/s: 300 px in 150 ms gives
			// 2000. The time is at least 1 ms, so it never divides by zero.
			long time = Math.max(1, ev.getEventTime() - downTime);
			float velocity = Math.abs(distance) * 1000f / time;
			// For a 600 px row, a release past 200 px removes the row in either mode.
			boolean out = Math.abs(distance) > row.getWidth() / 3f
					|| (removeMode == 1 && velocity > flingVelocity);
			View dragged = row;
			row = null;
			// The row is always put back in place, whether or not it is removed.
			dragged.setTranslationX(0);
			dragged.setAlpha(1f);
			// A cancel ends the drag without removing the row, however far it went.
			if (out && ev.getActionMasked() == MotionEvent.ACTION_UP) {
				list.removeRow(position);
			}
			position = -1;
			return true;
		default:
			// Other actions, such as a second pointer, are consumed only while a drag is under
			// way.
			return dragging;
		}
	}

	/** The drag distance the direction setting allows. */
	private float allowed(float dx) {
		if (dragDirection == 1) {
			return Math.max(0, dx);
		}
		if (dragDirection == 2) {
			return Math.min(0, dx);
		}
		return dx;
	}

	/** Adapter position of the row at (x, y) that may be dragged from there, or -1. */
	private int draggablePosition(int x, int y) {
		int position = list.pointToPosition(x, y);
		// pointToPosition gives -1 when no row is under the point, which is below the header
		// count, so it is rejected together with header and footer rows.
		if (position < list.getHeaderViewsCount() || position >= list.getCount() - list.getFooterViewsCount()) {
			return -1;
		}
		View child = list.getChildAt(position - list.getFirstVisiblePosition());
		if (child == null) {
			return -1;
		}
		View handle = dragHandleId != 0 ? child.findViewById(dragHandleId) : null;
		if (handle == null) {
			return position;
		}
		// With a handle, the drag must start on it.
		int[] listAt = new int[2];
		int[] handleAt = new int[2];
		list.getLocationInWindow(listAt);
		handle.getLocationInWindow(handleAt);
		// The touch point moves from list coordinates to handle coordinates by way of the window.
		// With the list at x 0, the handle at 500 and a touch at 520, hx is 20, which lies inside
		// a 48 px wide handle.
		int hx = x + listAt[0] - handleAt[0];
		int hy = y + listAt[1] - handleAt[1];
		return hx >= 0 && hy >= 0 && hx < handle.getWidth() && hy < handle.getHeight() ? position : -1;
	}

	/** Puts every row back in place (the list is laid out again). */
	final void resetRows() {
		// This is skipped during a drag, so a layout in mid-gesture does not snap the dragged row
		// back.
		if (dragging) {
			return;
		}
		for (int i = 0; i < list.getChildCount(); i++) {
			View child = list.getChildAt(i);
			child.setTranslationX(0);
			child.setAlpha(1f);
		}
	}
}
