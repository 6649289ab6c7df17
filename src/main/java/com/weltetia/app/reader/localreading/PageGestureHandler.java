/*
 * Turns raw touch events from a reading page into page callbacks. handleTouch works in three
 * stages: it tracks two-finger gestures itself by filling the fields of a TwoFingerTracker, then
 * runs its own down, drag and up logic, then hands the event to an Android GestureDetector for
 * taps, long presses and scrolls. The tracker reports back through onBegin, onUpdate and onEnd,
 * which drive the zoom factor passed to the page. scaleActive is the shared switch: onBegin sets
 * it, and only the next ACTION_DOWN clears it. While it is set, the page gets no touch-down, move,
 * up, tap, long-press or scroll callbacks from this class.
 */
package com.weltetia.app.reader.localreading;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.PointF;
import android.os.SystemClock;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.WindowManager;

/**
 * Serves as the listener for its own GestureDetector and as the callback the TwoFingerTracker is
 * built with, so all gesture results come back into this object.
 */
public final class PageGestureHandler implements GestureDetector.OnDoubleTapListener,GestureDetector.OnGestureListener,GestureCallback{
	
	private PageView pageView;
	private Display display;

	/** The gesture detector used to detect scroll/tap events */
	private GestureDetector gestureDetector;
	/**
	 * Copy of the latest two-finger down event; it is recycled before being replaced, so only one
	 * copy is held at a time.
	 */
	private MotionEvent lastEvent;

	/**
	 * The detector used for two-finger pinch gestures
	 */
	private TwoFingerTracker scaleDetector;

	/** Whether we're expecting a possible tap-up */
	private boolean tapPending;

	/** The start of the down-tap */
	private float startX;

	/** The start of the down-tap */
	private float startY;

	/**
	 * The time of the last touch event
	 */
	private long lastTime;

	/** Whether a two-finger scale action is active */
	private boolean scaleActive;

	/** The current zoom level */
	private float zoom = 0;

	/**
	 * Records whether the device reports distinct multitouch tracking; it is set once in the
	 * constructor.
	 */
	private boolean multitouch;

	/** True until the pointer has moved past the touch slop */
	private boolean notDragged = true;

	/** The pixel scroll distance traveled so far */
	private PointF scrollOffset = new PointF();
	
	private float prevMidX;
    private float prevMidY;
    private float midX;
    private float midY;
    
    private float curX;
    private float curY;
    private int action;
    private int downX;
    private int downY;
    private float zoomBase = 0;
    
	public PageGestureHandler(PageView pageView){
		this.pageView = pageView;
		//定义手势手势检测器
	    Context context = this.pageView.getContext();
	    // Both detectors are given this object as their callback, so their results arrive in the
	    // override methods below.
	    gestureDetector = new GestureDetector(context, this);
	    scaleDetector = new TwoFingerTracker(context, this);
	    gestureDetector.setIsLongpressEnabled(true);

	    scaleActive = false;
	    // zoom starts at 1 so the first scale multiplies from the unscaled size; the field's
	    // initial value of 0 never survives construction.
	    this.zoom = 1;
	    boolean hasDistinctMultitouch = context.getPackageManager()
	            .hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH_DISTINCT);
	    multitouch = hasDistinctMultitouch;

	    display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
	}
	
	/**
	 * Runs its stages in a fixed order: two-finger tracking, then the page's own down, move and up
	 * handling, then the GestureDetector. On ACTION_UP it returns true early if the page's
	 * onTouchUp does. In every other case it also returns true, so the view keeps receiving the
	 * event stream.
	 */
	public final boolean handleTouch(MotionEvent event) {
		
		 float x2 = 0;
		 float y2 = 0;
		 float x1 = 0;
		 float y1 = 0;
		 
	    downX = (int) event.getX();
	    downY = (int) event.getY();
	    action = event.getAction();
	    long currentTime = SystemClock.elapsedRealtime();
	    
	    long lastTime2 = lastTime;
	    lastTime = currentTime;
	    
	    // Only when no two-finger gesture is running and a second finger lands does it snapshot
	    // the event and update the finger midpoint.
	    if (!scaleDetector.active && (action == MotionEvent.ACTION_POINTER_DOWN || action == 261) && event.getPointerCount() >= 2) {
            if (lastEvent != null)
                lastEvent.recycle();
            lastEvent = MotionEvent.obtain(event);
            if (lastEvent == null)
                lastEvent = MotionEvent.obtain(event);
            MotionEvent lastEvent = this.lastEvent;
            x1 = lastEvent.getX(0);
            y1 = lastEvent.getY(0);
            x2 = lastEvent.getX(1);
            y2 = lastEvent.getY(1);
            x2 = event.getX(0);
            y2 = event.getY(0);
            x1 = event.getX(1);
            y1 = event.getY(1);
            prevMidX = midX;
            prevMidY = midY;
            // The midpoint lies halfway between the two fingers: fingers at (100,200) and
            // (300,400) give (200,300). The old value is kept in prevMidX/prevMidY.
            midX = x2 + ((x1 - x2) * 0.5F);
            midY = y2 + ((y1 - y2) * 0.5F);
        }
	    //通过二指检测器分析二指手势
	    TwoFingerTracker tracker = this.scaleDetector;
	    int trackerAction = event.getAction();
	    // When the tracker is inactive, a second finger landing seeds it. The current and last
	    // positions of both fingers are set equal, so the first update starts from zero movement.
	    if (!tracker.active) {
	        if ((trackerAction == MotionEvent.ACTION_POINTER_DOWN || trackerAction == 261) && event.getPointerCount() >= 2) {
	            tracker.posX1 = event.getX(0);
	            tracker.posY1 = event.getY(0);
	            tracker.posX2 = event.getX(1);
	            tracker.posY2 = event.getY(1);
	            tracker.lastX2 = tracker.posX2;
	            tracker.lastY2 = tracker.posY2;
	            tracker.lastX1 = tracker.posX1;
	            tracker.lastY1 = tracker.posY1;
	            tracker.rotating = false;
	            tracker.scaling = false;
	            tracker.recycle();
	            // moving is true when the second finger is level with or above the first, since
	            // screen y grows downward.
	            if (tracker.posY2 > tracker.posY1) {
	                tracker.moving = false;
	            } else {
	                tracker.moving = true;
	            }
	            // A fresh copy of this event becomes the baseline for later moves; it is recycled
	            // and replaced on each accepted move.
	            tracker.startEvent = MotionEvent.obtain(event);
	            tracker.timeDelta = 0L;
	            tracker.updateGesture(event);
	            // The tracker only becomes active if its listener accepts the start. This class's
	            // onBegin always returns true and switches the handler into scale mode.
	            tracker.active = tracker.listener.onBegin();
	        }
	    } else {
	        boolean pointerUp = false;
	        switch (trackerAction) {
	            // ACTION_UP sets both flags and then falls through, so the pointer-up handling
	            // below also runs.
	            case MotionEvent.ACTION_UP:
	                tracker.rotating = true;
	                tracker.scaling = true;
	                // fall through
	            case MotionEvent.ACTION_POINTER_UP:
	                if (tracker.rotating) {
	                    tracker.scaling = true;
	                }
	                tracker.rotating = true;
	                pointerUp = true;
	                break;
	            case 262:
	                if (tracker.scaling) {
	                    tracker.rotating = true;
	                }
	                tracker.scaling = true;
	                pointerUp = true;
	                break;
	            case MotionEvent.ACTION_MOVE:
	                tracker.updateGesture(event);
	                //压力变化足够小时才更新缩放
	                if (tracker.pressureNow / tracker.pressureStart > 0.67F) {
	                    tracker.listener.onUpdate(tracker);
	                    tracker.startEvent.recycle();
	                    tracker.startEvent = MotionEvent.obtain(event);
	                }
	                break;
	            case MotionEvent.ACTION_CANCEL:
	                tracker.listener.onEnd();
	                tracker.active = false;
	                tracker.recycle();
	                break;
	            default:
	                break;
	        }
	        // Each lift case above sets rotating or scaling, so any finger lift ends the
	        // two-finger gesture.
	        if (pointerUp && (tracker.rotating || tracker.scaling)) {
	            tracker.updateGesture(event);
	            //抬起的是第一指时取第二指的坐标，反之取第一指
	            int index;
	            // MotionEvent packs the index of the lifted pointer into bits 8 to 15 of the
	            // action. If index 0 lifted, the remaining finger is at index 1.
	            if ((trackerAction & 0xff00) >> 8 == 0) {
	                index = 1;
	            } else {
	                index = 0;
	            }
	            tracker.posX1 = event.getX(index);
	            tracker.posY1 = event.getY(index);
	            tracker.listener.onEnd();
	            tracker.active = false;
	            tracker.recycle();
	        }
	    }
	    // During a scale gesture, the page gets no per-event touch-down call.
	    if (!scaleActive) {
	        PageView pageView = this.pageView;
	        pageView.onTouchDown(event);
	    }
	    boolean bool = false;
	    switch (action) {
	        case MotionEvent.ACTION_DOWN:{
	        	// A new first finger resets the drag state and the scroll offset. It also clears
	        	// scaleActive, the only place where scale mode ends.
	        	notDragged = true;
	        	scrollOffset.y = scrollOffset.x = 0;
	        	lastTime = currentTime;

	            float downX = curX = this.downX;
	            float downY = curY = this.downY;
	            startX = downX;
	            startY = downY;
	            tapPending = true;

	            scaleActive = false;

	            PointF scrollOffset = this.scrollOffset;
	            float startX = this.startX;
	            float startY = this.startY;

	            // The page receives the offset just zeroed above.
	            this.pageView.onTouchStart(this.scrollOffset);
	            break;
	        }
	        case MotionEvent.ACTION_MOVE:{
	            float dx = this.downX;
	            float dy = this.downY;
	            // Dragging is tracked only between a down and its up, and not while scaling.
	            if (tapPending && !scaleActive) {
	            	curX = this.downX;
                    this.curY = this.downY;
	                if (notDragged) {
	                    Context context = this.pageView.getContext();
	                    ViewConfiguration ev = ViewConfiguration.get(context);
	                    // The threshold is half the scaled touch slop, by integer division. A slop
	                    // of 16 px makes any move of more than 8 px on either axis count as a
	                    // drag.
	                    int slop = ev.getScaledTouchSlop();

	                    boolean xdrag = (Math.abs(this.startX - this.downX) > slop / 2);
	                    boolean ydrag = (Math.abs(this.startY - this.downY) > slop / 2);

	                    notDragged = !(xdrag || ydrag);
	                    if (notDragged)
	                        break;
	                    // The first move past the threshold stores the total displacement from the
	                    // down point but does not call onTouchMove. The page hears of the offset
	                    // from the next move onward.
	                    scrollOffset.x = this.downX - this.startX;
	                    scrollOffset.y = this.downY - this.startY;

	                    notDragged = false;
	                } else {
	                    this.pageView.onTouchMove(this.scrollOffset);
	                }
	            }
	            break;
	        }
	        case MotionEvent.ACTION_UP:{
	            float dx = this.downX;
	            float dy = this.downY;
	            if (tapPending && !scaleActive) {
	            	curX = this.downX;
                    this.curY = this.downY;
                    
                    // Clearing tapPending makes onTouchUp run at most once per down.
                    tapPending = false;
                    bool = this.pageView.onTouchUp(event);
	            }
	            // When the page consumes the up, the GestureDetector never sees it, so no tap-up
	            // or scroll is reported for that final event.
	            if (bool) return bool;
	        }
	    }
	
	    if (!scaleActive) {
	    	// The GestureDetector only sees events while not scaling, so taps, long presses and
	    	// scrolls are not detected during a pinch.
	    	gestureDetector.onTouchEvent(event);
	    }
	
	    return true;
	}

	@Override
	public final boolean onDown(MotionEvent e) {
		return true;
	}

	@Override
	public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	@Override
	public final void onLongPress(MotionEvent e) {
		// Ignored while a two-finger scale is in progress.
		if (!scaleActive) {
	        this.pageView.onLongPress(e);
	    }
	}

	@Override
	public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		// Only the vertical scroll distance is passed on, and the page's answer becomes the return
		// value.
		return pageView.onAutoScrollDrag(distanceY);
	}

	@Override
	public final void onShowPress(MotionEvent e) {
		
	}

	@Override
	public final boolean onSingleTapUp(MotionEvent e) {
		// Every single tap-up is forwarded without waiting to rule out a double tap.
		pageView.onTap(e);
		return true;
	}

	@Override
	public final boolean onDoubleTap(MotionEvent e) {
		return true;
	}

	@Override
	public final boolean onDoubleTapEvent(MotionEvent e) {
		return false;
	}

	@Override
	public final boolean onSingleTapConfirmed(MotionEvent e) {
		return false;
	}

	@Override
	public final boolean onUpdate(TwoFingerTracker tracker) {
        // angle, scaleFactor and rotation use -1 to mean "not yet computed". Once angle is set,
        // this block is skipped and the ratio stays fixed. For example, a span delta of (30,40)
        // gives 50 and a span of (60,80) gives 100, so angle is 0.5.
        if (tracker.angle == -1) {
        	if(tracker.scaleFactor == -1){
        		//首次初始向量长度差值
        		tracker.scaleFactor = (float) Math.sqrt(tracker.spanDeltaX * tracker.spanDeltaX
	                                    + tracker.spanDeltaY * tracker.spanDeltaY);
        	}
        	float f1 = tracker.scaleFactor;
        	if(tracker.rotation == -1){
        		//初始化向量长度
        		tracker.rotation = (float) Math.sqrt(tracker.spanX * tracker.spanX + tracker.spanY
	            		* tracker.spanY);
        	}
        	//计算比例因子
        	tracker.angle = f1/tracker.rotation;
        }
        float f = tracker.angle;
        // A zero span length makes the ratio infinite (50/0) or NaN (0/0); such updates are
        // skipped.
        if (!Float.isInfinite(f) && !Float.isNaN(f)) {
        	//视为是二指缩放
            if (pageView.onScale(zoom)) {
            	zoom *= f;
            }
        }

        return true;
    }
	
	@Override
	public final boolean onBegin() {
        // Enters scale mode, restarts zoom at 1 and ends any drag the page was running.
        scaleActive = true;
        zoom = 1;
        pageView.finishDrag();
        return true;
    }

	@Override
    public final void onEnd() {
        // Zoom goes back to 1 and the page starts resetting its zoom; scaleActive stays set until
        // the next ACTION_DOWN.
        zoom = 1;
        pageView.startZoomReset();
    }
}
