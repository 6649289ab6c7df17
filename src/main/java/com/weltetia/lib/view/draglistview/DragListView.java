/*
 * Extends ListView with hooks for a DragController. The controller is stored apart from the touch
 * listener, so both must be set for drags to work. The list calls the controller on each layout to
 * clear leftover offsets, and receives removeRow from it. Removal itself is left to the
 * RemoveListener, which gets positions without headers. Vertical scrolling can be switched off
 * while the other touch handling goes on.
 */
package com.weltetia.lib.view.draglistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * A list whose rows can be dragged out sideways to remove them (the search history). Its
 * DragController, set as both its controller and its touch listener, moves the rows and tells the
 * RemoveListener.
 */
public class DragListView extends ListView {

	private DragController dragController;
	private RemoveListener removeListener;
	private DragListener dragListener;
	private boolean scrollEnabled = true;

	public DragListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DragListView(Context context) {
		super(context);
	}

	public final void setDragController(DragController controller) {
		this.dragController = controller;
	}

	public final DragController getDragController() {
		return dragController;
	}

	public final void setRemoveListener(RemoveListener listener) {
		this.removeListener = listener;
	}

	public final RemoveListener getRemoveListener() {
		return removeListener;
	}

	public final void setDragListener(DragListener listener) {
		this.dragListener = listener;
	}

	public final DragListener getDragListener() {
		return dragListener;
	}

	/** A list with scrolling off ignores vertical moves (rows can still be dragged out). */
	public final void setScrollEnabled(boolean enabled) {
		this.scrollEnabled = enabled;
	}

	public final boolean isScrollEnabled() {
		return scrollEnabled;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Moves are swallowed, so the list never scrolls, while down, up and cancel still reach
		// ListView for clicks and for the controller's cancel event.
		if (!scrollEnabled && ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
			return true;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	protected void layoutChildren() {
		// Recycled rows must not keep the offset of a drag.
		if (dragController != null) {
			// Runs before super, so the rows being laid out are already reset.
			dragController.resetRows();
		}
		super.layoutChildren();
	}

	/** Called by the controller once a row was dragged out. */
	final void removeRow(int position) {
		// With one header, adapter position 3 becomes row 2; a position inside the headers gives a
		// negative row and no callback.
		int row = position - getHeaderViewsCount();
		if (removeListener != null && row >= 0) {
			removeListener.onHistoryRemove(row);
		}
	}
}
