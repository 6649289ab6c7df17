/*
 * Stand-in for the side-panel library com.bob.android.lib.slide (outside code that no registry
 * serves): a small working replacement of its two-screen slider (callers also named it SlideView,
 * SlideLayout, SlidePanel). Screen 0 is the outline panel, screen 1 the page.
 */
package com.bob.android.lib.slide;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * A two-screen slider. The panel (screen 0) is menuWidth wide and sits left of the page (screen 1),
 * which is as wide as the slider; on screen 0 the page still peeks in on the right (peekWidth).
 * Drags move the screens, a lift snaps to the nearer screen (or the one a fling points to), and the
 * listener hears of each screen the slider settles on.
 */
public class Workspace extends ViewGroup {

	/** Set by the listener when it has put new content in the panel: the panel is laid out again. */
	public boolean contentLoaded;

	private View menuView;
	private View homeView;
	private View interceptView;
	private OnSlideListener listener;
	private int menuWidth;
	private int peekWidth;
	private int offset;
	private int currentScreen = 1;
	private int nextScreen = -1;
	private final Scroller scroller;
	private VelocityTracker velocityTracker;
	private final int touchSlop;
	private final int minFlingVelocity;
	private float downX;
	private float downY;
	private float lastX;
	private boolean dragging;

	public Workspace(Context context) {
		this(context, null, 0);
	}

	public Workspace(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public Workspace(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		scroller = new Scroller(context);
		ViewConfiguration configuration = ViewConfiguration.get(context);
		touchSlop = configuration.getScaledTouchSlop();
		minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
	}

	/**
	 * Puts the panel (screen 0) and the page (screen 1) in the slider and shows the page. offset is
	 * a gap in pixels between the panel's right edge and the page.
	 */
	public void setupScreens(View menu, View home, OnSlideListener listener, int menuWidth, int offset) {
		removeAllViews();
		this.menuView = menu;
		this.homeView = home;
		this.listener = listener;
		this.menuWidth = menuWidth;
		this.offset = offset;
		addView(menu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(home, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		scroller.forceFinished(true);
		nextScreen = -1;
		currentScreen = 1;
		scrollTo(screenX(1), 0);
		requestLayout();
	}

	/** Width of the page left showing on the right while the panel is open. */
	public void setPeekWidth(int peekWidth) {
		this.peekWidth = peekWidth;
	}

	public void setMenuWidth(int menuWidth) {
		this.menuWidth = menuWidth;
	}

	/** The page view: a {@link c} is asked before the slider takes a drag on screen 1. */
	public void setInterceptView(View view) {
		this.interceptView = view;
	}

	/** Lays the screens out again after a width change, staying on the current screen. */
	public void refreshLayout() {
		if (nextScreen == -1) {
			scroller.forceFinished(true);
			scrollTo(screenX(currentScreen), 0);
		}
		requestLayout();
	}

	public int getCurrentScreen() {
		return currentScreen;
	}

	/** Scrolls to screen (0 or 1) in duration ms; the listener hears of it when it arrives. */
	public void snapToScreen(int screen, int duration) {
		screen = Math.max(0, Math.min(1, screen));
		nextScreen = screen;
		int startX = getScrollX();
		int dx = screenX(screen) - startX;
		scroller.forceFinished(true);
		scroller.startScroll(startX, 0, dx, 0, Math.max(0, duration));
		invalidate();
	}

	private int menuWidth() {
		return menuWidth > 0 ? menuWidth : Math.max(0, getWidth() - peekWidth);
	}

	/** Scroll position that shows the screen: 0 shows the panel, 1 the page. */
	private int screenX(int screen) {
		return screen == 0 ? 0 : menuWidth() + offset;
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		} else if (nextScreen != -1) {
			scrollTo(screenX(nextScreen), 0);
			int previous = currentScreen;
			currentScreen = nextScreen;
			nextScreen = -1;
			if (previous != currentScreen && listener != null) {
				listener.onSlide(this, currentScreen);
			}
			if (contentLoaded && menuView != null) {
				contentLoaded = false;
				menuView.requestLayout();
				menuView.invalidate();
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(width, height);
		int childHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		int menuW = menuWidth > 0 ? menuWidth : Math.max(0, width - peekWidth);
		if (menuView != null) {
			menuView.measure(MeasureSpec.makeMeasureSpec(menuW, MeasureSpec.EXACTLY), childHeight);
		}
		if (homeView != null) {
			homeView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), childHeight);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int menuW = menuWidth();
		if (menuView != null) {
			menuView.layout(0, 0, menuW, menuView.getMeasuredHeight());
		}
		if (homeView != null) {
			int left = menuW + offset;
			homeView.layout(left, 0, left + homeView.getMeasuredWidth(), homeView.getMeasuredHeight());
		}
		if (nextScreen == -1 && !dragging) {
			scrollTo(screenX(currentScreen), 0);
		}
	}

	/** True when x (in this view) falls on the part of the page that peeks in beside the panel. */
	private boolean onPeek(float x) {
		return currentScreen == 0 && x + getScrollX() >= menuWidth() + offset;
	}

	/** Whether the page lets the slider take a drag on screen 1: only a {@link c} not holding it. */
	private boolean pageLetsGo() {
		return interceptView instanceof c && !((c) interceptView).a();
	}

	/** A drag may open the panel from the page (if the page lets go) or close it from the panel. */
	private boolean mayDrag(float dx) {
		return (currentScreen == 1 && dx > 0 && pageLetsGo()) || (currentScreen == 0 && dx < 0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		float x = ev.getX();
		float y = ev.getY();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = x;
			downY = y;
			lastX = x;
			// A finger landing on moving screens catches them.
			dragging = !scroller.isFinished();
			if (dragging) {
				scroller.forceFinished(true);
				nextScreen = -1;
			}
			return dragging || onPeek(x);
		case MotionEvent.ACTION_MOVE:
			if (!dragging) {
				float dx = x - downX;
				float dy = y - downY;
				if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
					if (mayDrag(dx)) {
						dragging = true;
						lastX = x;
						if (interceptView instanceof c) {
							MotionEvent up = MotionEvent.obtain(ev);
							up.setAction(MotionEvent.ACTION_UP);
							((c) interceptView).a(up);
							up.recycle();
						}
					}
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
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(ev);
		float x = ev.getX();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = x;
			downY = ev.getY();
			lastX = x;
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!dragging && Math.abs(x - downX) > touchSlop && mayDrag(x - downX)) {
				dragging = true;
			}
			if (dragging) {
				int delta = (int) (lastX - x);
				lastX = x;
				int target = Math.max(screenX(0), Math.min(screenX(1), getScrollX() + delta));
				scrollTo(target, 0);
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (dragging) {
				velocityTracker.computeCurrentVelocity(1000);
				float velocity = velocityTracker.getXVelocity();
				int screen;
				if (velocity > minFlingVelocity) {
					screen = 0;
				} else if (velocity < -minFlingVelocity) {
					screen = 1;
				} else {
					screen = getScrollX() < screenX(1) / 2 ? 0 : 1;
				}
				snapToScreen(screen, 300);
			} else if (onPeek(x)) {
				// A tap on the peeking page closes the panel.
				snapToScreen(1, 300);
			}
			endDrag();
			return true;
		case MotionEvent.ACTION_CANCEL:
			if (dragging) {
				snapToScreen(getScrollX() < screenX(1) / 2 ? 0 : 1, 300);
			}
			endDrag();
			return true;
		default:
			return true;
		}
	}

	private void endDrag() {
		dragging = false;
		if (velocityTracker != null) {
			velocityTracker.recycle();
			velocityTracker = null;
		}
	}
}
