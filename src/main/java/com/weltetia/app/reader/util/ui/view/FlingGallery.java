/*
 * A frame that uses three page slots as a ring: selectedIndex names the slot in view, nextIndex
 * and prevIndex name the slots beside it, and position is the adapter item in view. Moving one
 * page rotates the ring and rebinds only the slot on the far side, so the other two keep their
 * views. Touch goes through a GestureDetector with a FlingGestureListener. The lift logic here and
 * animateToSelected() hand the final move to FlingGalleryAnimation.
 */
package com.weltetia.app.reader.util.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.Adapter;
import android.widget.FrameLayout;

/**
 * A paging gallery of three page slots (GalleryPage) that show the adapter's current, next and
 * previous items; drags move the pages, flings and lifts past half a page animate to the next or
 * previous one (FlingGalleryAnimation).
 */
public class FlingGallery extends FrameLayout {

	final Context context;
	/**
	 * Slot contents follow the ring, not the adapter order: after one showNext, slot 1 holds the
	 * page in view.
	 */
	final GalleryPage[] children = new GalleryPage[3];
	/** Duration of a page change in ms. */
	int swipeDuration = 500;
	final Interpolator interpolator;
	/** True while the pages follow a finger. */
	boolean scrolling;
	/** Set on the first move of a drag; a running animation stops asking for frames. */
	boolean changed;
	/** Start of the current drag, in ms. */
	long startTime;
	/** Scroll position of the current page when the drag began. */
	float scrollProgress;
	/** Slot (0..2) of the page shown. */
	int selectedIndex;
	/** Width of one page. */
	int childWidth;
	private int position;
	private Adapter adapter;
	private final FlingGalleryAnimation animation;
	private final GestureDetector gestureDetector;

	public FlingGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		for (int i = 0; i < 3; i++) {
			children[i] = new GalleryPage(this, i, this);
		}
		animation = new FlingGalleryAnimation(this);
		gestureDetector = new GestureDetector(context, new FlingGestureListener(this));
		interpolator = AnimationUtils.loadInterpolator(context, android.R.anim.decelerate_interpolator);
	}

	public FlingGallery(Context context) {
		this(context, null);
	}

	/** Shows the adapter's items from the first one. */
	public void setAdapter(Adapter adapter) {
		this.adapter = adapter;
		position = 0;
		selectedIndex = 0;
		// Position 0 goes in slot 0 and position 1 in slot 1; slot 2 would hold position -1, so it
		// is left empty.
		bindPage(selectedIndex, position);
		bindPage(nextIndex(selectedIndex), position + 1);
		bindPage(prevIndex(selectedIndex), position - 1);
		updateView();
	}

	public int getCount() {
		return adapter == null ? 0 : adapter.getCount();
	}

	/** Adapter position of the page shown. */
	public int getPosition() {
		return position;
	}

	/** Puts the adapter's view for itemPosition in a slot; a position outside the data empties it. */
	private void bindPage(int slot, int itemPosition) {
		GalleryPage page = children[slot];
		// The old view is detached first and then offered back to getView as the view to reuse.
		page.content.removeAllViews();
		if (adapter == null || itemPosition < 0 || itemPosition >= adapter.getCount()) {
			page.view = null;
			return;
		}
		page.view = adapter.getView(itemPosition, page.view, page.content);
		page.content.addView(page.view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
	}

	final int prevIndex(int index) {
		// The three slots wrap around: before 0 comes 2, and after 2 comes 0.
		return index == 0 ? 2 : index - 1;
	}

	final int nextIndex(int index) {
		return index == 2 ? 0 : index + 1;
	}

	/**
	 * Scroll offset of slot index while screen is shown: the next page waits one width to the
	 * right, the previous one width to the left.
	 */
	final int getScrollForPage(int index, int screen) {
		// With childWidth 480 and slot 0 in view, slot 1 gets -480, slot 2 gets 480 and slot 0
		// gets 0; a negative scroll X draws a page to the right.
		if (index == nextIndex(screen)) {
			return -childWidth;
		}
		if (index == prevIndex(screen)) {
			return childWidth;
		}
		return 0;
	}

	public void showNext() {
		// At the last item nothing moves, and the animation returns the current page to rest,
		// which ends a drag past the end.
		if (position < getCount() - 1) {
			position++;
			selectedIndex = nextIndex(selectedIndex);
			// Only the slot that now follows the page in view is rebound, with the item after the
			// new position.
			bindPage(nextIndex(selectedIndex), position + 1);
		}
		animateToSelected();
	}

	public void showPrevious() {
		if (position > 0) {
			position--;
			selectedIndex = prevIndex(selectedIndex);
			bindPage(prevIndex(selectedIndex), position - 1);
		}
		animateToSelected();
	}

	private void animateToSelected() {
		// Clearing scrolling ends finger-follow mode before the animation starts.
		scrolling = false;
		changed = false;
		animation.moveToScreen(selectedIndex);
		startAnimation(animation);
	}

	final void stopAnimation() {
		clearAnimation();
	}

	/** A drag begins: from now on the pages follow the finger. */
	final void prepareScroll() {
		scrolling = true;
		changed = true;
	}

	final void cancelPendingLongPress() {
		// Only the page in view is affected; an empty slot has no view whose long press could be
		// cancelled.
		GalleryPage page = children[selectedIndex];
		if (page.view != null) {
			page.view.cancelLongPress();
		}
	}

	/** Puts the three pages at rest around the page shown. */
	final void updateView() {
		scrolling = false;
		changed = false;
		for (int i = 0; i < 3; i++) {
			children[i].scrollToPage(0, selectedIndex);
		}
		invalidate();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// A new width moves every page to its rest spot for that width, since the rest offsets are
		// multiples of childWidth.
		if (childWidth != right - left) {
			childWidth = right - left;
			updateView();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Once a drag has begun, every later event is taken away from the child pages.
		return gestureDetector.onTouchEvent(ev) || scrolling;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean consumed = gestureDetector.onTouchEvent(event);
		int action = event.getActionMasked();
		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scrolling) {
			// A drag that ends past half a page turns it; a shorter one springs back.
			int offset = children[selectedIndex].content.getScrollX();
			// With childWidth 480 an offset over 240 turns forward and one under -240 turns back;
			// for an odd width the integer half rounds down.
			if (offset > childWidth / 2) {
				showNext();
			} else if (offset < -childWidth / 2) {
				showPrevious();
			} else {
				animateToSelected();
			}
		}
		// Returning true on down keeps the following moves and the lift coming here even when the
		// detector declined the event.
		return consumed || action == MotionEvent.ACTION_DOWN;
	}
}
