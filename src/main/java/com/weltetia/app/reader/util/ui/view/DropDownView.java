/*
 * A two-child layout in which a measured header sits above a list and slides over a range set by
 * the header's height. Touch interception starts a drag only past the touch slop and in an allowed
 * direction. onTouchEvent then moves the header with scroll(), and on lift settleOpen() or
 * springBack() hands the rest of the movement to DropDownScroller. Every offset change re-lays out
 * both children: onMeasure resizes the content and onLayout stacks the children from
 * currentOffset. updateState() derives the public state from the offset and the settle target.
 */
package com.weltetia.app.reader.util.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * A header (first child, e.g. the shelf's search bar) that drops down above the content (second
 * child, the list). currentOffset runs from -maxOffset (header hidden) to 0 (header shown); the
 * content takes the height below the header. Vertical drags move the header, a lift settles it
 * open or closed.
 */
public class DropDownView extends ViewGroup {

	/** Header hidden. */
	public static final int STATE_CLOSED = 0;
	/** Header fully shown. */
	public static final int STATE_OPEN = 1;
	/** Header moved by the finger. */
	public static final int STATE_DRAGGING = 2;
	/** Header sliding open. */
	public static final int STATE_OPENING = 3;
	/** Header sliding closed. */
	public static final int STATE_CLOSING = 4;

	/** How far the header is shown, from -maxOffset (hidden) to 0 (shown). */
	int currentOffset;
	/** Height of the header. */
	int maxOffset;
	/** Whether a drag may move the header; DropDownScroller sets it as it settles. */
	boolean dragEnabled = true;
	private boolean headerEnabled = true;
	private int state = STATE_CLOSED;
	/** Settling target: 1 open, 0 closed, -1 none. */
	private int target = -1;
	private DropDownScroller scroller;
	private final int touchSlop;
	private float downY;
	private float lastY;
	private boolean dragging;

	public DropDownView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public DropDownView(Context context) {
		this(context, null);
	}

	/** Makes the scroller and starts with the header hidden. */
	public final void initView() {
		// Before the first measure maxOffset is 0, so the offset is 0 until onMeasure learns the
		// header's height and hides the header.
		scroller = new DropDownScroller(this);
		currentOffset = -maxOffset;
		target = -1;
		updateState();
		requestLayout();
	}

	/** Slides the header fully open. */
	public final void settleOpen() {
		if (scroller == null) {
			// Without a scroller, initView() runs first and hides the header, so the slide starts
			// from fully closed.
			initView();
		}
		target = 1;
		// The distance runs from the current offset up to 0: at -60 the header moves 60 pixels
		// over a duration of 300.
		scroller.startScroll(-currentOffset, 300);
	}

	/** Slides the header back out of sight. */
	public final void springBack() {
		if (scroller == null) {
			initView();
		}
		target = 0;
		// The distance runs down to -maxOffset: with maxOffset 100 and an offset of -40 it is -60.
		scroller.startScroll(-maxOffset - currentOffset, 300);
	}

	public final int getState() {
		return state;
	}

	/** A disabled header can't be dragged (the shelf's edit mode). */
	public final void setHeaderEnabled(boolean enabled) {
		headerEnabled = enabled;
	}

	/** Moves the header by delta pixels (positive shows more of it). */
	final void scroll(int delta, boolean dragEnabled) {
		// Clamped to -maxOffset..0: with maxOffset 100, an offset of -30 and a delta of 50 give 0,
		// not 20.
		int offset = Math.max(-maxOffset, Math.min(0, currentOffset + delta));
		this.dragEnabled = dragEnabled;
		// No layout pass runs when the clamp leaves the offset where it was, for example on
		// further pulls at a fully open header.
		if (offset != currentOffset) {
			currentOffset = offset;
			requestLayout();
			invalidate();
		}
	}

	/** Works the state out of the offset and the settling target. */
	final void updateState() {
		// Reaching the end the target aimed at clears the target; the maxOffset > 0 test keeps a
		// header of zero height reading as closed.
		if (currentOffset >= 0 && maxOffset > 0) {
			state = STATE_OPEN;
			if (target == 1) {
				target = -1;
			}
		} else if (currentOffset <= -maxOffset) {
			state = STATE_CLOSED;
			if (target == 0) {
				target = -1;
			}
		} else if (target == 1) {
			state = STATE_OPENING;
		} else if (target == 0) {
			state = STATE_CLOSING;
		} else {
			state = STATE_DRAGGING;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(width, height);
		View header = getChildCount() > 0 ? getChildAt(0) : null;
		View content = getChildCount() > 1 ? getChildAt(1) : null;
		int childWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		if (header != null) {
			// An UNSPECIFIED height lets the header report its natural height, which becomes
			// maxOffset; a GONE header gives 0, which also stops dragging.
			header.measure(childWidth, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			int oldMax = maxOffset;
			maxOffset = header.getVisibility() == GONE ? 0 : header.getMeasuredHeight();
			if (oldMax != maxOffset) {
				// The header's height became known or changed: it is shown if it was (or was
				// opening), else hidden.
				currentOffset = (target == 1 || state == STATE_OPEN) ? 0 : -maxOffset;
				updateState();
			}
		}
		if (content != null) {
			// The content fills what the header leaves: a height of 800, maxOffset 100 and an
			// offset of -40 give 740; the result is never negative.
			int contentHeight = Math.max(0, height - (maxOffset + currentOffset));
			content.measure(childWidth, MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.EXACTLY));
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// The header is placed at currentOffset, so its hidden part sits above the top edge, and
		// the content starts right under its visible bottom; children past the second are not
		// placed.
		int top = currentOffset;
		for (int i = 0; i < getChildCount() && i < 2; i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			child.layout(0, top, child.getMeasuredWidth(), top + child.getMeasuredHeight());
			top += child.getMeasuredHeight();
		}
	}

	/** The content is at its top, so a pull down may show the header. */
	private boolean contentAtTop() {
		View content = getChildCount() > 1 ? getChildAt(1) : null;
		// canScrollVertically(-1) returning false means the list cannot scroll any further up.
		return content == null || !content.canScrollVertically(-1);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!headerEnabled || maxOffset == 0) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			lastY = downY;
			dragging = false;
			// Down is never intercepted, so taps and list scrolls still reach the children until a
			// drag is recognised.
			return false;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getY() - downY;
			if (!dragging && Math.abs(dy) > touchSlop) {
				// Down pulls the header out when the list is at its top; up pushes a shown header away.
				if ((dy > 0 && currentOffset < 0 && contentAtTop()) || (dy < 0 && currentOffset > -maxOffset && dragEnabled)) {
					dragging = true;
					lastY = ev.getY();
					// A user drag cancels any settle target, so updateState reports dragging.
					target = -1;
				}
			}
			return dragging;
		default:
			dragging = false;
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// The gesture is claimed only when the header is enabled, so its later events come
			// here.
			return headerEnabled;
		case MotionEvent.ACTION_MOVE:
			if (dragging) {
				// The delta is measured from the previous event, not from the down point, so each
				// move adds only its own step.
				int delta = (int) (ev.getY() - lastY);
				lastY = ev.getY();
				scroll(delta, true);
				updateState();
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (dragging) {
				dragging = false;
				// Past half way the header opens, else it closes.
				if (currentOffset > -maxOffset / 2) {
					settleOpen();
				} else {
					springBack();
				}
			}
			return true;
		default:
			return true;
		}
	}
}
