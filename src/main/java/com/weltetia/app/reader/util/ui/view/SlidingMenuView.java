package com.weltetia.app.reader.util.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Scroller;

import com.weltetia.app.reader.ch360shoujizhushou.d30009886.R;

/**
 * A horizontal pager whose children are laid out side by side, one page every menuWidth pixels. It
 * starts on page 1.
 */
public class SlidingMenuView extends ViewGroup implements GestureDetector.OnGestureListener {
	private static String TAG = "SlidingMenuView";
	private Scroller scroller;
	private VelocityTracker velocityTracker;
	private GestureDetector gestureDetector;
	// width of one page, also the initial scroll offset
	private int menuWidth;
	// page shown after setup
	private int startPage = 1;
	// current page (subscript starting at 0)
	private int currentPage;
	// target page, -1 when none
	private int targetPage = -1;
	// 1 while the pages are being dragged, 0 otherwise
	public int dragState = 0;
	// last drag point coordinates
	private float lastX;
	private float lastY;
	// a long press may still be pending
	private boolean pendingLongPress;
	// right edge of the sliding tab view
	private int rightEdge;
	private int touchSlop;
	// asked whether dragging is allowed, notified when page 0 is reached
	private DropDownHandler callback;
	private Context context;
	
	public SlidingMenuView(Context context, AttributeSet attributeSet, int defStyle) {
		super(context, attributeSet, defStyle);
		this.context = context;
	}

	public SlidingMenuView(Context context, AttributeSet attributeSet) {
		this(context, attributeSet, 0);
		
	}
	// forbid scrolling
	private boolean locked;

	// sets the page width and scrolls to the start page
	public final void setup(int menuWidth, DropDownHandler dropDownHandler) {
		this.scroller = new Scroller(getContext());
		this.menuWidth = menuWidth;
		this.currentPage = startPage;
		this.gestureDetector = new GestureDetector(this);
		this.callback = dropDownHandler;
		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
		// setup must run before any touch or scroll, because the scroller, gesture detector and
		// callback are only created here.
		scrollTo(this.menuWidth, 0);
	}
	
	public final int getCurrentPage() {
		return this.currentPage;
	}

	// advance the scroller; when it is done, settle on the target page
	@Override
	public void computeScroll() {
		if (this.scroller.computeScrollOffset()) {
			scrollTo(this.scroller.getCurrX(), this.scroller.getCurrY());
		} else if (this.targetPage != -1) {
			// The target is clamped, so the page is always a valid child index.
			this.currentPage = Math.max(0, Math.min(this.targetPage, getChildCount() - 1));
			this.targetPage = -1;
			uncacheChildrenDrawing();
		}	
	}

	@Override
	public void scrollTo(int x, int y) {
		super.scrollTo(x, y);
		// Posting an invalidate keeps computeScroll running until the scroller finishes.
		postInvalidate();
	}

	@Override
	protected void dispatchDraw(Canvas paramCanvas)
	  {
			int offset = getScrollX();
			super.dispatchDraw(paramCanvas);
			paramCanvas.translate(offset, 0.0f);
		}

	@Override
	public boolean dispatchUnhandledMove(View focused, int direction) {
				// 17 and 66 are View.FOCUS_LEFT and View.FOCUS_RIGHT.
				if ((direction == 17) && (this.currentPage > 0)) {
					scrollToPage(this.currentPage - 1);
					return true;
				} else if ((direction == 66) && (this.currentPage < getChildCount() - 1)) {
					scrollToPage(this.currentPage + 1);
					return true;
				} else {
					return super.dispatchUnhandledMove(focused, direction);
				}
			}

	
	// takes over the touch events once the pages are being dragged
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if(locked)
			return true;
		boolean blocking = true;
		final int action = ev.getAction();
		if (action == MotionEvent.ACTION_MOVE && dragState != 0) {
			// already dragging: keep intercepting
		} else {
			final float x = ev.getX();
			final float y = ev.getY();
			switch (action) {
				case MotionEvent.ACTION_DOWN:
					this.lastX = x;
					this.lastY = y;
					this.pendingLongPress = true;
					// A touch that lands while the pages are still moving counts as a drag, so the
					// finger catches them.
					this.dragState = this.scroller.isFinished() ? 0 : 1;
					// On page 0, a touch right of the tab's edge starts a drag at once.
					if ((this.currentPage == 0) && (x > this.rightEdge) && this.dragState != 1) {
						this.dragState = 1;
					}
					break;
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP:
					uncacheChildrenDrawing();
					this.dragState = 0;
					this.pendingLongPress = false;
					break;
				case MotionEvent.ACTION_MOVE: {
					final int deltaX = (int) Math.abs(x - this.lastX);
					final int deltaY = (int) Math.abs(y - this.lastY);
					final int touchSlop = this.touchSlop;
					final boolean isHorizontal = deltaX > touchSlop;
					if (isHorizontal || deltaY > touchSlop) {
						// A move starts a drag only with more than one pointer and only when the
						// callback refuses to drag down.
						if (!callback.canDragDown() && isHorizontal && ev.getPointerCount() > 1) {
							this.dragState = 1;
							cacheChildrenDrawing();
						}
						if (!callback.canDragDown() && currentPage == 0 && ev.getPointerCount() > 1) {
							this.dragState = 1;
							cacheChildrenDrawing();
						}
						// The first move past the slop cancels any long press on the current page.
						if (pendingLongPress) {
							pendingLongPress = false;
							getChildAt(currentPage).cancelLongPress();
						}
					}
				}
			}

			// Returning false leaves the events with the children.
			if (dragState == 0) {
				blocking = false;
			}
		}
		return blocking;
	}

	// drawing caches are used while scrolling
	private void cacheChildrenDrawing() {
		int i = 0;
		for (int childCount = getChildCount(); i < childCount; i++) {
			getChildAt(i).setDrawingCacheEnabled(true);
		}
	}
	private void uncacheChildrenDrawing() {
		int i = 0;
		for (int childCount = getChildCount(); i < childCount; i++) {
			getChildAt(i).setDrawingCacheEnabled(false);
		}
	}
	
	
	@Override
	public boolean onDown(MotionEvent e) {
			return false;
	}
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}
	@Override
	public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2,
			float arg3) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	// a tap beside the menu goes back to page 1
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		// The detector forwards taps here only from page 0, right of the tab.
		scrollToPage(1);
		return true;
	}

	
	// drags the pages and snaps to a page when the finger is lifted
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (locked) {
			return true;
		}
		if (this.velocityTracker == null) {
			this.velocityTracker = VelocityTracker.obtain();
		}
		this.velocityTracker.addMovement(event);
		int action = event.getAction();
		final float x = event.getX();
		// on page 0, touches right of the tab go to the gesture detector first
		if ((this.currentPage == 0) && (x > this.rightEdge)
				&& this.gestureDetector.onTouchEvent(event)) {
			return true;
		}
		else{
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				if (!this.scroller.isFinished()) {
					this.scroller.abortAnimation();
				}
				this.lastX = x;
				return true;
			case MotionEvent.ACTION_UP:
				if (dragState == 1) {
					VelocityTracker velocityTracker = this.velocityTracker;
					// The velocity is in pixels per second, and flings past 1000 px/s change the
					// page.
					velocityTracker.computeCurrentVelocity(1000);
					int initialVelocity = (int) velocityTracker.getXVelocity();
					if (initialVelocity > 1000 && this.currentPage > 0) {
						// fast fling to the right: previous page
						this.scrollToPage(this.currentPage - 1);
					} else if (initialVelocity < -1000
							&& this.currentPage < (getChildCount() - 1)) {
						// fast fling to the left: next page
						this.scrollToPage(this.currentPage + 1);
					} else {
						// otherwise snap to the nearest page
						int menuWidth = this.menuWidth;
						// Rounds to the nearest page. With menuWidth 400, scrollX 250 gives (250 +
						// 200) / 400 = page 1, while 150 gives page 0. A zero width goes to page
						// 1.
						scrollToPage(menuWidth != 0 ? (this.getScrollX() + menuWidth / 2)
								/ menuWidth : 1);
					}

					if (this.velocityTracker != null) {
						this.velocityTracker.recycle();
						this.velocityTracker = null;
					}
				}
				dragState = 0;
				break;
			case MotionEvent.ACTION_CANCEL:
				dragState = 0;
				break;

			case MotionEvent.ACTION_MOVE:
				if (dragState == 1) {
					// delta is positive when the finger moves left, which scrolls the content to
					// the right.
					int delta = (int) (this.lastX - event.getX());
					this.lastX = event.getX();
					if (delta < 0) {
						int scrollX = this.getScrollX();
						// Scrolling back stops at x = 0.
						if (scrollX > 0) {
							// do not scroll past the left edge
							this.scrollBy(Math.max(-scrollX, delta), 0);
						}
					} else if (delta > 0) {
						// distance left to the right end of the last child
						int xDiff = (this.getChildAt(this.getChildCount() - 1)
								.getRight() - this.getScrollX())
								- this.getWidth();
						// Scrolling forward stops where the last child's right edge meets this
						// view's right edge.
						if (xDiff > 0) {
							this.scrollBy(Math.min(xDiff, delta), 0);
						}
					}
				}
				break;
			}
		}
		return true;
	}

	private void scrollToPage(int whichPage) {
		this.cacheChildrenDrawing();
	
		// Out-of-range pages are clamped to the first or last child.
		whichPage = Math.max(0, Math.min(whichPage, getChildCount() - 1));
		boolean changingPages = whichPage != this.currentPage;
		this.targetPage = whichPage;
		
		final View focusedChild = this.getFocusedChild();
		if (focusedChild != null && changingPages
				&& focusedChild == getChildAt(this.currentPage)) {
			// drop the focus of the page being left
			focusedChild.clearFocus();
		}

		// Pages are menuWidth apart. The scroll lasts 2 ms per pixel, so 400 px takes 800 ms.
		int newX = whichPage * this.menuWidth;
		// the displacement distance
		int delta = newX - this.getScrollX();
		// animate the scroll to the page
		this.scroller.startScroll(this.getScrollX(), 0, delta, 0,
				Math.abs(delta) * 2);

		// hide the soft keyboard
		((InputMethodManager) this.context.getSystemService("input_method"))
				.hideSoftInputFromWindow(getWindowToken(), 2);
		// tell the callback when going to page 0
		if ((callback != null) && (whichPage == 0)) {

			callback.reset();
		}

		// The invalidate starts computeScroll, which moves toward the target and then sets
		// currentPage.
		invalidate();
	}

	public final void showPreviousPage() {
		// Ignored while a page change is pending or the scroller is still moving.
		if (this.targetPage == -1 && (this.currentPage > 0)
				&& this.scroller.isFinished()) {
			scrollToPage(this.currentPage - 1);
		}
	}

	public final void showNextPage() {
		if (this.targetPage == -1
				&& (this.currentPage < (getChildCount() - 1))
				&& this.scroller.isFinished()) {
			scrollToPage(this.currentPage + 1);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		findViewById(R.id.sliding_body).measure(widthMeasureSpec, heightMeasureSpec);
		final View navigationView = findViewById(R.id.sliding_tab);
		navigationView.measure( navigationView.getLayoutParams().width + navigationView.getLeft() + navigationView.getRight(), heightMeasureSpec);
		// rightEdge decides which touches on page 0 start a drag or reach the gesture detector.
		this.rightEdge = navigationView.getRight();
	}

	// lays the visible children out side by side
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// GONE children take no space. Page i lines up with i * menuWidth only if each earlier
		// visible child is menuWidth wide.
		int childLeft = 0;
		int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			View childAt = getChildAt(i);
			if (childAt.getVisibility() != GONE) {
				final int childWidth = childAt.getMeasuredWidth();
				childAt.layout(childLeft, 0, childLeft + childWidth,
						childAt.getMeasuredHeight());
				childLeft += childWidth;
			}
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		final int menuPageCount = getChildCount();
		for (int i = 0; i < menuPageCount; i++) {
			View menuPage = getChildAt(i);
			// Pages are made focusable and clickable so they receive focus and touches.
			menuPage.setFocusable(true);
			menuPage.setClickable(true);
		}
	}

}
