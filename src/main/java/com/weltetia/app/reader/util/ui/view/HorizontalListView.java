/*
 * An AdapterView that measures and places only the items in view, keeping positions
 * firstPosition..lastPosition as its children. All motion goes through layout: touches, flings and
 * selections set scrollOffset, and onLayout compares it with currentX. It then drops children that
 * left the view, adds new ones on either side from per-type recycle queues, and places them from
 * displayOffset. While a Scroller is running, onLayout posts layoutTask so that the next frame
 * lays out again. maxX stays unknown until the last item appears, and from then on scrolling is
 * clamped to it.
 */
package com.weltetia.app.reader.util.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import com.weltetia.app.reader.StyleableIds;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * A list that lays its adapter's views out side by side and scrolls them horizontally (theme
 * thumbnails in the reader, related books on the book page). Only the visible items have views;
 * scrollOffset is the wanted scroll position, clamped to 0..maxX at each layout.
 * Attributes (StyleableIds.textAttrs): android:fadingEdgeLength, android:divider, dividerWidth.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	ListAdapter adapter;
	/** Adapter position of the leftmost child. */
	int firstPosition = -1;
	/** Adapter position of the rightmost child. */
	private int lastPosition = -1;
	/** Wanted scroll position in pixels; the gesture listener adds drag distances to it. */
	int scrollOffset;
	/** Scroll position the children are laid out for. */
	private int currentX;
	/** Left of the leftmost child relative to the list's padding edge. */
	private int displayOffset;
	/** Largest scroll position; unknown (MAX_VALUE) until the last item has been laid out. */
	private int maxX = Integer.MAX_VALUE;
	/** Taps are ignored when the touch only stopped a fling. */
	boolean suppressClick;
	View.OnClickListener clickListener;
	final GestureDetector gestureDetector;
	private final Scroller flingScroller;
	private final DataSetObserver dataObserver = new ListDataObserver(this);
	private final Runnable layoutTask = new LayoutRequestTask(this);
	/**
	 * One queue of spare views per adapter view type, indexed by the type number.
	 */
	private final ArrayList<LinkedList<View>> recycled = new ArrayList<LinkedList<View>>();
	private boolean dataChanged;
	private boolean scrolling;
	private ScrollState scrollState = ScrollState.SCROLL_STATE_IDLE;
	private View touchedChild;
	private Drawable divider;
	private int dividerWidth;
	/**
	 * Kept from onMeasure so that children added during layout get the same height constraint.
	 */
	private int heightMeasureSpec;
	private int pendingSelection = -1;
	private int selectedPosition = -1;
	private final Rect rect = new Rect();

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		flingScroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, new HorizontalListGestureListener(this, (byte) 0));
		setOnTouchListener(new ListTouchListener(this));
		if (attrs != null) {
			// Index 0 is the fading edge length, 1 the divider drawable and 2 the divider width; a
			// width given here overrides the drawable's intrinsic width because it is read after
			// it.
			TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.textAttrs);
			try {
				if (a.hasValue(0)) {
					setHorizontalFadingEdgeEnabled(true);
					setFadingEdgeLength(a.getDimensionPixelSize(0, 0));
				}
				Drawable d = a.getDrawable(1);
				if (d != null) {
					setDivider(d);
				}
				int width = a.getDimensionPixelSize(2, 0);
				if (width != 0) {
					setDividerWidth(width);
				}
			} finally {
				a.recycle();
			}
		}
		setWillNotDraw(false);
	}

	public HorizontalListView(Context context) {
		this(context, null);
	}

	public void setDivider(Drawable divider) {
		this.divider = divider;
		// A drawable without an intrinsic width reports -1, which setDividerWidth clamps to 0.
		setDividerWidth(divider != null ? divider.getIntrinsicWidth() : 0);
	}

	public void setDividerWidth(int width) {
		this.dividerWidth = Math.max(0, width);
		requestLayout();
		invalidate();
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter newAdapter) {
		if (adapter != null) {
			// Unregistering from the old adapter stops its changes from reaching this list.
			adapter.unregisterDataSetObserver(dataObserver);
		}
		adapter = newAdapter;
		// Old spare views are dropped, since their types belong to the old adapter.
		recycled.clear();
		if (adapter != null) {
			adapter.registerDataSetObserver(dataObserver);
			for (int i = 0; i < adapter.getViewTypeCount(); i++) {
				recycled.add(new LinkedList<View>());
			}
		}
		resetPosition();
	}

	@Override
	public View getSelectedView() {
		int index = selectedPosition - firstPosition;
		// Only a selected item that is currently a child can be returned; once it has scrolled
		// away the result is null.
		return selectedPosition >= 0 && index >= 0 && index < getChildCount() ? getChildAt(index) : null;
	}

	/** Scrolls so that the item at position is the first one shown (items are taken as equally wide). */
	@Override
	public void setSelection(int position) {
		selectedPosition = position;
		// pendingSelection is applied, and then reset to -1, at the first layout that has a child
		// to measure.
		pendingSelection = position;
		requestLayout();
	}

	@Override
	public void setOnClickListener(View.OnClickListener listener) {
		// The listener is stored for the gesture listener and is not handed to View's own click
		// handling.
		clickListener = listener;
	}

	/** The data changed: children are rebuilt at the same scroll position on the next layout. */
	final void markNeedSync() {
		dataChanged = true;
	}

	/** The end of the list must be found again. */
	final void markNeedLayout() {
		// MAX_VALUE makes the clamp in onLayout and the fling bound ineffective until findMaxX
		// runs again.
		maxX = Integer.MAX_VALUE;
	}

	/** Drops the pressed state of the touched child. */
	final void refreshChildren() {
		resetTouchState();
	}

	/** Back to the start: no children, scroll position 0. */
	final void resetPosition() {
		removeAllViewsInLayout();
		flingScroller.forceFinished(true);
		firstPosition = -1;
		lastPosition = -1;
		scrollOffset = 0;
		currentX = 0;
		displayOffset = 0;
		maxX = Integer.MAX_VALUE;
		dataChanged = false;
		setScrollState(this, ScrollState.SCROLL_STATE_IDLE);
		requestLayout();
		invalidate();
	}

	final void resetTouchState() {
		if (touchedChild != null) {
			touchedChild.setPressed(false);
			refreshDrawableState();
			touchedChild = null;
		}
	}

	/** A finger landed: stops a fling (and then ignores the tap) or presses the child under it. */
	final boolean handleDown(MotionEvent e) {
		// A touch that lands while a fling runs only stops the fling; the tap that follows is
		// ignored.
		suppressClick = !flingScroller.isFinished();
		flingScroller.forceFinished(true);
		setScrollState(this, ScrollState.SCROLL_STATE_IDLE);
		resetTouchState();
		if (!suppressClick) {
			// Only a child actually hit by the touch gets the pressed state.
			int index = getChildIndexAt(this, (int) e.getX(), (int) e.getY());
			if (index >= 0) {
				touchedChild = getChildAt(index);
				touchedChild.setPressed(true);
				refreshDrawableState();
			}
		}
		return true;
	}

	/** Flings from the wanted position; the velocity is in pixels per second, positive to the right. */
	final boolean handleFling(float velocityX) {
		// The velocity is negated because a finger moving right scrolls toward offset 0; the
		// bounds 0..maxX keep the fling in range, and maxX may still be MAX_VALUE.
		flingScroller.fling(scrollOffset, 0, (int) -velocityX, 0, 0, maxX, 0, 0);
		setScrollState(this, ScrollState.SCROLL_STATE_FLING);
		// The fling advances only through layout, which reads the scroller's current X.
		requestLayout();
		return true;
	}

	/** While the list is dragged its parents may not take the touch events. */
	static void setScrolling(HorizontalListView list, boolean scrolling) {
		// Only a change is passed on: during a drag the parents are asked not to intercept, and
		// ending it lets them intercept again.
		if (list.scrolling != scrolling) {
			list.scrolling = scrolling;
			ViewParent parent = list.getParent();
			if (parent != null) {
				parent.requestDisallowInterceptTouchEvent(scrolling);
			}
		}
	}

	static void setScrollState(HorizontalListView list, ScrollState state) {
		list.scrollState = state;
	}

	public final ScrollState getScrollState() {
		return scrollState;
	}

	/** Moves the children dx pixels left at once, so they follow the finger before the next layout. */
	static void shiftChildren(HorizontalListView list, int dx) {
		for (int i = 0; i < list.getChildCount(); i++) {
			// The negative offset moves children left: a dx of 20 shifts each child 20 pixels
			// left.
			list.getChildAt(i).offsetLeftAndRight(-dx);
		}
		list.displayOffset -= dx;
		// currentX grows by the same dx, so a layout after scrollOffset has also grown by dx finds
		// dx = 0 and moves nothing a second time.
		list.currentX += dx;
		list.invalidate();
	}

	/** Index of the visible child under (x, y), or -1. */
	static int getChildIndexAt(HorizontalListView list, int x, int y) {
		for (int i = 0; i < list.getChildCount(); i++) {
			list.getChildAt(i).getHitRect(list.rect);
			if (list.rect.contains(x, y)) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			// A lift while a fling is still running leaves the fling state set; layout clears it
			// once the fling ends.
			if (flingScroller.isFinished()) {
				setScrollState(this, ScrollState.SCROLL_STATE_IDLE);
			}
			if (action == MotionEvent.ACTION_CANCEL) {
				resetTouchState();
			}
			// The parent is released after every lift or cancel.
			setScrolling(this, false);
		}
		return super.onTouchEvent(event);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		this.heightMeasureSpec = heightMeasureSpec;
	}

	private int renderWidth() {
		return getWidth() - getPaddingLeft() - getPaddingRight();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (adapter == null) {
			return;
		}
		// A data change rebuilds all children from scratch but keeps the scroll position: oldX
		// goes into scrollOffset so the items reappear in the same place, and maxX must be found
		// again.
		if (dataChanged) {
			int oldX = currentX;
			removeAllViewsInLayout();
			firstPosition = -1;
			lastPosition = -1;
			displayOffset = 0;
			currentX = 0;
			scrollOffset = oldX;
			maxX = Integer.MAX_VALUE;
			dataChanged = false;
		}
		if (pendingSelection >= 0 && getChildCount() > 0) {
			// Items are treated as equally wide: position 3, with a first child 100 wide and a
			// 10-pixel divider, scrolls to 330.
			scrollOffset = pendingSelection * (getChildAt(0).getMeasuredWidth() + dividerWidth);
			pendingSelection = -1;
		}
		if (flingScroller.computeScrollOffset()) {
			// While a fling runs, its position replaces the wanted one.
			scrollOffset = flingScroller.getCurrX();
		}
		// Hitting either end also stops a running fling, so it does not keep pushing past the end.
		if (scrollOffset < 0) {
			scrollOffset = 0;
			flingScroller.forceFinished(true);
		} else if (scrollOffset > maxX) {
			scrollOffset = maxX;
			flingScroller.forceFinished(true);
		}
		// dx is how far the children must move: a currentX of 0 and a scrollOffset of 40 give -40,
		// moving every child 40 pixels left.
		int dx = currentX - scrollOffset;
		// Removing first and then adding with the same dx keeps or creates only views that will be
		// on screen after the move.
		removeNonVisibleChildren(dx);
		fillList(dx);
		positionChildren(dx);
		currentX = scrollOffset;
		if (findMaxX() || (pendingSelection >= 0 && getChildCount() > 0)) {
			// The end of the list or the selected item became known: lay out again with it.
			onLayout(changed, left, top, right, bottom);
			return;
		}
		if (flingScroller.isFinished()) {
			if (scrollState == ScrollState.SCROLL_STATE_FLING) {
				setScrollState(this, ScrollState.SCROLL_STATE_IDLE);
			}
		} else {
			// While the fling runs, layoutTask is posted for the next animation frame so that the
			// list keeps moving.
			postOnAnimation(layoutTask);
		}
	}

	/** Once the last item is laid out the largest scroll position is known; true when it changed. */
	private boolean findMaxX() {
		// Until the last item is a child, the end of the list stays unknown.
		if (adapter == null || getChildCount() == 0 || lastPosition != adapter.getCount() - 1) {
			return false;
		}
		int oldMaxX = maxX;
		View last = getChildAt(getChildCount() - 1);
		// Example: with a currentX of 0, a last child whose right edge is 1000 past the padding
		// edge and a render width of 300, maxX is 700; a list shorter than its view gives 0.
		maxX = Math.max(0, currentX + (last.getRight() - getPaddingLeft()) - renderWidth());
		// The result is true only when maxX changed and the wanted position now lies past it.
		return oldMaxX != maxX && scrollOffset > maxX;
	}

	private void removeNonVisibleChildren(int dx) {
		View child = getChildCount() > 0 ? getChildAt(0) : null;
		// A child is dropped when its right edge after the move is at or left of 0; displayOffset
		// then advances by its width plus a divider, so the next child keeps its place.
		while (child != null && child.getRight() + dx <= 0) {
			displayOffset += child.getMeasuredWidth() + dividerWidth;
			recycle(firstPosition, child);
			removeViewInLayout(child);
			firstPosition++;
			child = getChildCount() > 0 ? getChildAt(0) : null;
		}
		child = getChildCount() > 0 ? getChildAt(getChildCount() - 1) : null;
		// On the right, a child goes once its left edge after the move reaches the view's width.
		while (child != null && child.getLeft() + dx >= getWidth()) {
			recycle(lastPosition, child);
			removeViewInLayout(child);
			lastPosition--;
			child = getChildCount() > 0 ? getChildAt(getChildCount() - 1) : null;
		}
	}

	private void fillList(int dx) {
		// Right filling starts at the last child's right edge, measured from the padding; with no
		// children it starts from displayOffset.
		int edge = getChildCount() > 0 ? getChildAt(getChildCount() - 1).getRight() - getPaddingLeft() : displayOffset;
		fillListRight(edge, dx);
		edge = getChildCount() > 0 ? getChildAt(0).getLeft() - getPaddingLeft() : 0;
		fillListLeft(edge, dx);
	}

	private void fillListRight(int rightEdge, int dx) {
		if (getChildCount() == 0) {
			// Nothing shown yet: start from the item the scroll position falls on.
			lastPosition = firstPosition >= 0 ? firstPosition - 1 : -1;
			firstPosition = -1;
			rightEdge = displayOffset;
		}
		// Items are added while the next one would start, after its divider, inside the render
		// width: with an edge of 250, dx 0, a divider of 10 and a width of 300, another item is
		// added; an edge of 290 stops filling.
		while (rightEdge + dx + dividerWidth < renderWidth() && lastPosition + 1 < adapter.getCount()) {
			lastPosition++;
			if (firstPosition < 0) {
				firstPosition = lastPosition;
			}
			View child = obtainView(lastPosition);
			addAndMeasureChild(child, -1);
			// The first child gets no divider before it.
			rightEdge += (getChildCount() == 1 ? 0 : dividerWidth) + child.getMeasuredWidth();
		}
	}

	private void fillListLeft(int leftEdge, int dx) {
		// Items are added on the left while space remains before the padding edge after a divider;
		// displayOffset moves left by each added width, so positionChildren starts from the new
		// first child.
		while (leftEdge + dx - dividerWidth > 0 && firstPosition >= 1) {
			firstPosition--;
			View child = obtainView(firstPosition);
			addAndMeasureChild(child, 0);
			int width = child.getMeasuredWidth() + dividerWidth;
			leftEdge -= width;
			displayOffset -= width;
		}
	}

	private void positionChildren(int dx) {
		if (getChildCount() == 0) {
			return;
		}
		// displayOffset moves by dx, then the children are placed left to right, each after the
		// previous one's width plus a divider.
		displayOffset += dx;
		int left = displayOffset;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int l = left + getPaddingLeft();
			int t = getPaddingTop();
			child.layout(l, t, l + child.getMeasuredWidth(), t + child.getMeasuredHeight());
			left += child.getMeasuredWidth() + dividerWidth;
		}
	}

	private View obtainView(int position) {
		int type = adapter.getItemViewType(position);
		LinkedList<View> queue = type >= 0 && type < recycled.size() ? recycled.get(type) : null;
		// A spare view of the item's type is offered to getView as its convertView; with none,
		// null asks the adapter for a new view.
		View convert = queue != null ? queue.poll() : null;
		return adapter.getView(position, convert, this);
	}

	private void recycle(int position, View child) {
		// Positions outside the data and unknown view types are not kept, so the view is only
		// removed.
		if (position < 0 || position >= adapter.getCount()) {
			return;
		}
		int type = adapter.getItemViewType(position);
		if (type >= 0 && type < recycled.size()) {
			recycled.get(type).offer(child);
		}
	}

	private void addAndMeasureChild(View child, int index) {
		ViewGroup.LayoutParams params = child.getLayoutParams();
		if (params == null) {
			// Without layout params the child wraps its width and fills the list's height.
			params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
		}
		addViewInLayout(child, index, params, true);
		// The height follows the list's own height spec, less its vertical padding.
		int heightSpec = ViewGroup.getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(), params.height);
		// A fixed width is used exactly; otherwise UNSPECIFIED lets the child take its natural
		// width.
		int widthSpec = params.width > 0 ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		child.measure(widthSpec, heightSpec);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (divider == null || dividerWidth <= 0) {
			return;
		}
		// A divider is drawn in the gap to the right of each child except the last, across the
		// padded height.
		for (int i = 0; i < getChildCount() - 1; i++) {
			View child = getChildAt(i);
			divider.setBounds(child.getRight(), getPaddingTop(), child.getRight() + dividerWidth, getHeight() - getPaddingBottom());
			divider.draw(canvas);
		}
	}
}
