/*
 * Turns touch, tap, long-press and scale callbacks into page-turn, zoom, bookmark and auto-scroll
 * state, and lets onBeforeDraw play that state out frame by frame. A turn runs in three steps.
 * Touch-down stores the scene point and caches the page rects. The first move or a tap prepares
 * the turn (beginTurn in slide mode, beginFlip in curl mode), loading neighbouring pages into
 * leftFrame, rightFrame and tempFrame and setting turnState. The release then picks flipDirection
 * and a target point. onBeforeDraw interpolates toward that target; when animDuration has passed
 * it moves currentPage or not, depending on the flipDirection and turnState pair, clears
 * turnState, rebuilds the frames with refreshPages and calls pageManager.scrollBy. While an
 * animation flag is set, isBusy makes the gesture callbacks return early, and taps also hit-test
 * note rects, native hyperlinks and the bookmark zone.
 */
package com.weltetia.app.reader.localreading;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.net.Uri;
import android.opengl.GLES10;
import android.opengl.GLSurfaceView;
import android.os.Vibrator;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnonex.jebkit.EpubHyperlinkInfo;
import com.elnonex.jebkit.NativeJeb;
import com.elnonex.jebkit.SelectRect;
import com.weltetia.app.reader.ch360shoujizhushou.d30009886.R;
import com.weltetia.app.reader.helpers.ToastUtil;
import com.weltetia.app.reader.hostsettings.ConfigUtil;
import com.weltetia.app.reader.util.MyActivity;
import com.weltetia.app.reader.util.ScreenUtils;
import com.weltetia.app.reader.util.session.ReadingSession;
import com.weltetia.app.reader.util.ui.view.JdBubbleFloatingView;

import java.util.ArrayList;
import java.util.Iterator;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

/**
 * A GL page view that draws up to three page frames (left, right, turning) and drives curl, slide,
 * zoom-reset, bookmark and auto-scroll animations, advancing them one step per call to onBeforeDraw().
 */
public class PageView extends GLSurfaceView implements com.bob.android.lib.slide.c, RenderCallback {

    /**
     * Layout mode read by every turn path. Mode 2 moves currentPage by 2 forward and 3 back, mode
     * 1 by one either way. It is static, so all instances share it, and onSizeChanged forces it
     * back to 1.
     */
    public static int pageLayoutMode = 1;
    /**
     * When true, leftFrame (and in layout mode 1 the idle turning frame) is handed to the
     * renderer. When false, finished turns remove leftFrame again. It is static and shared, and
     * onSizeChanged resets it to false.
     */
    public static boolean deferredDraw = false;

    PageOperations pageManager;
    private SizeListener pageListener;
    private MaskView maskView;
    JdBubbleFloatingView bubbleView;
    private View actionMenuView;
    private View bubbleContentView;
    private TextView commentTextView;
    private PageGestureHandler touchHandler;
    /**
     * Copies of renderer rects 2 and 1, refreshed on each touch-down and edge turn. The move,
     * release and snap code measure the whole gesture against these copies.
     */
    private RectF pageRect;
    private RectF altPageRect;
    private long zoomStartTime;
    Context context;
    private Refreshable clickListener;
    private GLDrawable tempFrame;
    private GLDrawable leftFrame;
    private GLDrawable rightFrame;
    /**
     * Page states behind rightFrame and leftFrame, re-read from the bitmap providers after every
     * layout. hasNextPage and hasPreviousPage decide from them, so they stay stale until
     * refreshPages, a finished turn or an auto-scroll end updates them.
     */
    private ReaderState rightPageInfo;
    private ReaderState leftPageInfo;
    private long flipStartTime;
    /**
     * Chosen on release and consumed by onBeforeDraw. currentPage moves only for the pairs 1 with
     * turnState 2, 2 with turnState 1, 3 with turnState 4 and 4 with turnState 3. Any other pair
     * animates back to the same page.
     */
    private int flipDirection;
    private PageRenderer2 renderer;
    private boolean loopEnabled = true;
    /**
     * Is 0 when no turn is prepared. beginTurn and beginFlip set 1 (toward currentPage - 1) or 2
     * (toward currentPage + 1), and beginFlip also sets 3 and 4 for the vertical variants. Every
     * finished animation sets it back to 0 before refreshPages, so the frames are rebuilt in the
     * idle layout.
     */
    private int turnState = 0;
    private boolean suspended = false;
    /**
     * Index passed to pageManager.getPage. It starts at 1 and setPageManager resets it to 1; only
     * finished turns, startAutoScroll and the setters change it.
     */
    protected int currentPage = 1;
    /**
     * Is -1 until onViewSizeChanged reports a size. refreshPages does nothing while either
     * dimension is not positive.
     */
    private int viewWidth = -1;
    private int viewHeight = -1;
    /**
     * Set by destroy(). From then on onSizeChanged only passes the change to the superclass.
     */
    private boolean destroyed = false;
    /**
     * Scene point where the current turn is anchored. Drag offsets, curl clamps and release
     * targets are all measured from it.
     */
    private final PointF touchDown = new PointF();
    /**
     * Holds the live scene point and startScale. Touch handlers write it, and the animation steps
     * in onBeforeDraw overwrite its point with interpolated values.
     */
    private final GestureState touchState = new GestureState(this, (byte) 0);
    /**
     * Scratch points reused by animateSlide and dragCurl on every frame instead of allocating.
     * lastPoint also keeps the last clamped drag point, which onTouchUp compares with touchDown.
     */
    private final PointF lastPoint = new PointF();
    private final PointF delta = new PointF();
    private boolean flipping = false;
    /**
     * Endpoints of the release animation: onBeforeDraw moves touchState's point from startPoint
     * toward targetPoint.
     */
    private final PointF startPoint = new PointF();
    private final PointF targetPoint = new PointF();
    /**
     * Milliseconds for the zoom, slide and curl animations. A value of -1 ends an animation on its
     * first onBeforeDraw tick, because the current time is always at least the start time minus 1.
     */
    private long animDuration = 300L;
    /**
     * While false, onTouchDown uses a fixed startScale of 0.2 instead of the event pressure.
     */
    private boolean useTouchPressure = false;
    private ArrayList pageList = new ArrayList<>();
    private GL11 gl = null;
    private boolean zooming = false;
    private float zoomStartScale = 1.0F;
    /**
     * Set when the first move or a tap left a prepared turn (turnState non-zero), so later moves
     * drive the curl or the slide.
     */
    private boolean turnArmed = false;
    /**
     * Set once an armed move or a tap animation has started, and cleared when a turn or
     * auto-scroll finishes. While set, a long press starts no selection and a tap starts no new
     * turn.
     */
    private boolean dragActive = false;
    /**
     * True while auto-scroll runs. Most touch handlers either return early or take a separate path
     * while it is set.
     */
    boolean sliding = false;
    /**
     * A touch-down during auto-scroll sets this flag so onBeforeDraw stops stepping.
     * autoScrollDragged records a drag, which makes the release resume through cancelAutoScroll
     * instead of showing the controls.
     */
    private boolean autoScrollPaused = false;
    private boolean autoScrollDragged = false;
    /**
     * True at the start of each gesture; onTouchMove prepares a turn only on the first move.
     */
    private boolean firstMove = true;
    /**
     * longPressed blocks moves and makes the release return early. bookmarkPending keeps
     * longPressed set across that release until the next tap or edge turn clears both flags and
     * jumps to the next page's bookmark.
     */
    private boolean longPressed = false;
    private boolean bookmarkPending = false;
    /**
     * Read by isBusy, so while set every gesture callback that checks isBusy is ignored.
     */
    boolean locked = false;
    private boolean curlAnimating = false;
    /**
     * Point from the last onTouchStart. In curl mode the first move replaces it and classifies it.
     */
    private PointF downPoint = new PointF();
    /**
     * Mode 0 selects the slide turn (snapPage, animateSlide, flipping), mode 1 the curl turn
     * (beginFlip, dragCurl, curlAnimating). It is set through setBackgroundMode.
     */
    private int turnMode = 1;
    /**
     * Limits curl offsets: 2 keeps only the vertical part, 3 only the horizontal, 1 picks by
     * turnState, and any other value keeps both. It also picks the zone rule in classifyTouch.
     */
    private int turnAxis = 0;
    /**
     * handleEdgeTap sets one of these flags. onBeforeDraw turns it into the right page's
     * hasBookmark value once that page's renderer is ready, then clears both.
     */
    private boolean scrollFinishUp = false;
    private boolean scrollFinishDown = false;
    /**
     * One listener shared by all four bubble buttons built in initViews.
     */
    private View.OnClickListener menuClickListener = new NoteMenuClickListener(this);

    public PageView(Context context) {
        super(context);
        initViews(context);
    }

    public PageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public final void setBubbleView(JdBubbleFloatingView bubbleView) {
        // The bubble view must be set before the first touch, tap or size change, because
        // onTouchEvent, onTap and onSizeChanged call it without checking for null.
        this.bubbleView = bubbleView;
    }

    public PageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
        initViews(context);
    }

    public final int getCurrentPage() {
        return currentPage;
    }

    @Override
    public final void onBeforeDraw() {
        // Only one animation advances per tick, in the order zoom, curl, slide, auto-scroll step,
        // bookmark flag. When none of the flags is set, the method changes nothing.
        if (flipping || zooming || curlAnimating || scrollFinishUp || scrollFinishDown || sliding) {
            long now = System.currentTimeMillis();
            if (zooming) {
                // On completion the zoom is set to exactly 1 rather than the last interpolated
                // value, and turnState is cleared.
                if (now >= zoomStartTime + animDuration) {
                    turnState = 0;
                    zooming = false;
                    renderer.setZoom(1.0F);
                    requestRender();
                } else {
                    // Scale eases from zoomStartScale to 1 along the square root of elapsed time.
                    // For example, starting at 2.0 with 300 ms, after 75 ms sqrt(0.25) = 0.5 gives
                    // 2.0 + 0.5 × (1 − 2.0) = 1.5.
                    float scale = (float) Math.sqrt((double) (now - zoomStartTime) / animDuration) * (1.0F - zoomStartScale) + zoomStartScale;
                    renderer.setZoom(scale);
                    requestRender();
                }
            } else if (curlAnimating) {
                if (now >= flipStartTime + animDuration) {
                    // previousPage is captured before the index changes, so pageManager.scrollBy
                    // at the end receives both the old and the new index.
                    int previousPage = this.currentPage;
                    // Lands on the right rect. The right frame returns unreversed to rect 2 and
                    // takes the turning frame's page, or its back page in layout mode 2 after a
                    // backward turn. currentPage drops only when turnState is 1.
                    if (flipDirection == 2) {
                        rightFrame.setRect(renderer.getRect(2));
                        rightFrame.setReversed(false);
                        rightFrame.reset();
                        if (pageLayoutMode == 2 && turnState == 1) {
                            rightFrame.setPage(tempFrame.getBackPage());
                        } else {
                            rightFrame.setPage(tempFrame.getPage());
                        }
                        if (turnState == 1) {
                            if (pageLayoutMode == 2) {
                                this.currentPage -= 3;
                            } else {
                                this.currentPage--;
                            }
                        }
                    } else if (flipDirection == 1) {
                        rightFrame.setRect(renderer.getRect(2));
                        rightFrame.setReversed(false);
                        rightFrame.reset();
                        renderer.addDrawable(rightFrame);
                        tempFrame.setRect(renderer.getRect(1));
                        tempFrame.setReversed(true);
                        tempFrame.reset();
                        renderer.removeDrawable(tempFrame);
                        if (turnState == 2) {
                            if (pageLayoutMode == 2) {
                                this.currentPage += 2;
                            } else {
                                this.currentPage++;
                            }
                        }
                    } else if (flipDirection == 3) {
                        tempFrame.setRect(renderer.getRect(1));
                        tempFrame.setReversed(true);
                        tempFrame.reset();
                        renderer.removeDrawable(tempFrame);
                        if (pageLayoutMode == 2) {
                            if (turnState == 2) {
                                leftFrame.setPage(tempFrame.getBackPage());
                            } else {
                                leftFrame.setPage(tempFrame.getPage());
                            }
                            leftFrame.setBackPage(null);
                            leftFrame.setReversed(false);
                        }
                        if (!deferredDraw) {
                            renderer.removeDrawable(leftFrame);
                        }
                        if (turnState == 4) {
                            if (pageLayoutMode == 2) {
                                this.currentPage += 2;
                            } else {
                                this.currentPage++;
                            }
                        }
                    } else if (flipDirection == 4) {
                        // Vertical counterpart ending on the right rect. The turning frame is
                        // removed, rightFrame takes its page, and a turnState 3 turn moves
                        // currentPage back.
                        tempFrame.setRect(renderer.getRect(2));
                        tempFrame.setReversed(false);
                        tempFrame.reset();
                        renderer.removeDrawable(tempFrame);
                        if (pageLayoutMode == 2 && turnState == 1) {
                            rightFrame.setPage(tempFrame.getBackPage());
                        } else {
                            rightFrame.setPage(tempFrame.getPage());
                        }
                        if (turnState == 3) {
                            if (pageLayoutMode == 2) {
                                this.currentPage -= 3;
                            } else {
                                this.currentPage--;
                            }
                        }
                    }
                    // turnState must be 0 before refreshPages so the frames are rebuilt for the
                    // idle layout around the new currentPage. The page infos are read again
                    // afterwards because the frames now hold different pages.
                    turnState = 0;
                    curlAnimating = false;
                    dragActive = false;
                    refreshPages();
                    requestRender();
                    rightPageInfo = rightFrame.getBitmapProvider().prevPage;
                    leftPageInfo = leftFrame.getBitmapProvider().prevPage;
                    pageManager.scrollBy(previousPage, this.currentPage);
                } else {
                    // While running, the drag point moves from startPoint toward targetPoint along
                    // sqrt(elapsed / duration), which starts fast and slows down. After 75 of 300
                    // ms it is halfway; after 150 ms it is about 71 % of the way.
                    touchState.startPoint.set(startPoint);
                    float progress = (float) Math.sqrt((double) (now - flipStartTime) / animDuration);
                    touchState.startPoint.x += (targetPoint.x - startPoint.x) * progress;
                    touchState.startPoint.y += (targetPoint.y - startPoint.y) * progress;
                    dragCurl(touchState);
                    requestRender();
                }
            } else if (flipping) {
                // The interpolated point is used only by animateSlide while the slide runs. On
                // completion fixed rects are laid out instead.
                touchState.startPoint.set(startPoint);
                float progress = (float) Math.sqrt((double) (now - flipStartTime) / animDuration);
                touchState.startPoint.x += (targetPoint.x - startPoint.x) * progress;
                touchState.startPoint.y += (targetPoint.y - startPoint.y) * progress;
                if (now >= flipStartTime + animDuration) {
                    int previousPage = this.currentPage;
                    // Slide completion mirrors the curl case for flipDirection 2 and 1: landing
                    // right after a backward turn drops currentPage, and landing left after a
                    // forward turn advances it.
                    if (flipDirection == 2) {
                        tempFrame.setRect(renderer.getRect(2));
                        tempFrame.setReversed(false);
                        tempFrame.reset();
                        renderer.removeDrawable(tempFrame);
                        if (pageLayoutMode == 2 && turnState == 1) {
                            rightFrame.setPage(tempFrame.getBackPage());
                        } else {
                            rightFrame.setPage(tempFrame.getPage());
                        }
                        if (turnState == 1) {
                            if (pageLayoutMode == 2) {
                                this.currentPage -= 3;
                            } else {
                                this.currentPage--;
                            }
                        }
                    } else if (flipDirection == 1) {
                        tempFrame.setRect(renderer.getRect(1));
                        tempFrame.setReversed(true);
                        tempFrame.reset();
                        renderer.removeDrawable(tempFrame);
                        if (pageLayoutMode == 2) {
                            if (turnState == 2) {
                                leftFrame.setPage(tempFrame.getBackPage());
                            } else {
                                leftFrame.setPage(tempFrame.getPage());
                            }
                            leftFrame.setBackPage(null);
                            leftFrame.setReversed(false);
                        }
                        if (!deferredDraw) {
                            renderer.removeDrawable(leftFrame);
                        }
                        if (turnState == 2) {
                            if (pageLayoutMode == 2) {
                                this.currentPage += 2;
                            } else {
                                this.currentPage++;
                            }
                        }
                    }
                    turnState = 0;
                    flipping = false;
                    dragActive = false;
                    refreshPages();
                    requestRender();
                    rightPageInfo = rightFrame.getBitmapProvider().prevPage;
                    leftPageInfo = leftFrame.getBitmapProvider().prevPage;
                    pageManager.scrollBy(previousPage, this.currentPage);
                } else {
                    animateSlide(touchState);
                }
            } else if (!scrollFinishUp && !scrollFinishDown) {
                // Auto-scroll steps once per frame unless a touch-down paused it.
                if (sliding && !autoScrollPaused) {
                    finishAutoScroll();
                }
            } else {
                // The flag is written only once the right page's renderer reports ready. Until
                // then the provider is invalidated and another frame requested, so the flags stay
                // set and isBusy keeps blocking input.
                PageBitmapProvider provider = rightFrame.getBitmapProvider();
                if (provider.renderer.isReady()) {
                    // With only scrollFinishUp set this stores true; with only scrollFinishDown
                    // set it stores false.
                    provider.prevPage.hasBookmark = !scrollFinishUp && scrollFinishDown ? false : true;
                    scrollFinishDown = false;
                    scrollFinishUp = false;
                    requestRender();
                } else {
                    provider.invalidate();
                    requestRender();
                }
            }
        }
    }

    @Override
    public final void onViewSizeChanged(int width, int height) {
        // Storing the size first lets refreshPages pass its positive-size check; before the first
        // call refreshPages does nothing.
        this.viewWidth = width;
        this.viewHeight = height;
        refreshPages();
        requestRender();
    }

    @Override
    public synchronized void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (!destroyed) {
            if (bubbleView.isShowing()) {
                bubbleView.hideBubbles();
            }
            // Rendering is paused while the layout mode, renderer layout and theme are reset, and
            // onResume restarts it afterwards.
            onPause();
            pageLayoutMode = 1;
            // The listener receives the new width and height after the layout mode is back to 1.
            if (pageListener != null) {
                pageListener.onScroll(w, h);
            }
            pageLayoutMode = 1;
            renderer.resetLayout();
            // Only a PageLoader page manager re-applies its theme, and it receives the old size.
            if (pageManager != null && pageManager instanceof PageLoader) {
                ((PageLoader) pageManager).applyTheme(oldw, oldh);
            }
            deferredDraw = false;
            onResume();
            requestRender();
        }
    }

    @Override
    public final void onSurfaceInit(GL10 gl10) {
        // Storing gl here is what lets onTouchEvent start handling input. The three frames then
        // reload their textures for this surface.
        this.gl = (GL11) gl10;
        GLES10.glEnable(3089);
        leftFrame.reloadTextures();
        rightFrame.reloadTextures();
        tempFrame.reloadTextures();
    }

    @Override
    public void setBackgroundColor(int color) {
        renderer.setBackground(color);
        requestRender();
    }

    public final void setPageManager(PageOperations pageManager) {
        this.pageManager = pageManager;
        // A new page manager always starts at page 1.
        this.currentPage = 1;
        refreshPages();
        requestRender();
    }

    public final void setCurrentPage(int page) {
        // Jumps without animation: the frames are rebuilt for the new index, and
        // pageManager.scrollBy is not called.
        this.currentPage = page;
        refreshPages();
        requestRender();
    }

    public final void offsetRenderer(float x, float y) {
        renderer.setOffset(x, y);
    }

    /** The page's scroll bounds in pixels from its left edge, e.g. (0, pageWidth) for the whole width. */
    public final void setScrollPosition(float left, float right) {
        // The bounds become fractions inset from each side. With pageWidth 1000, left 100 and
        // right 900 give offsets (0.1, 0.1).
        offsetRenderer(left / ReaderConfig.pageWidth, 1.0F - right / ReaderConfig.pageWidth);
    }

    public final void setPageListener(SizeListener listener) {
        this.pageListener = listener;
    }

    private void initViews(Context context) {
        this.context = context;
        renderer = new PageRenderer2(this, context);
        setRenderer(renderer);
        setRenderMode(0);
        // All three frames start unreversed; beginTurn, beginFlip and refreshPages assign their
        // pages and rects later.
        leftFrame = new GLDrawable();
        rightFrame = new GLDrawable();
        tempFrame = new GLDrawable();
        tempFrame.setReversed(false);
        leftFrame.setReversed(false);
        rightFrame.setReversed(false);
        touchHandler = new PageGestureHandler(this);
        // The action menu shows a note's remark in a scrollable text view. The second layout holds
        // four buttons labelled copy, share, comment and delete, all reporting to
        // menuClickListener.
        actionMenuView = LayoutInflater.from(this.context).inflate(R.layout.item, null, false);
        commentTextView = (TextView) actionMenuView.findViewById(R.id.commentText);
        commentTextView.setMovementMethod(new ScrollingMovementMethod());
        bubbleContentView = LayoutInflater.from(this.context).inflate(R.layout.item_jd_popwindow_view, null, false);
        TextView button_1 = (TextView) bubbleContentView.findViewById(R.id.button_1);
        button_1.setText(this.context.getString(R.string.copy));
        button_1.setOnClickListener(menuClickListener);
        TextView button_2 = (TextView) bubbleContentView.findViewById(R.id.button_2);
        button_2.setText(this.context.getString(R.string.share));
        button_2.setOnClickListener(menuClickListener);
        TextView button_3 = (TextView) bubbleContentView.findViewById(R.id.button_3);
        button_3.setText(this.context.getString(R.string.comment));
        button_3.setOnClickListener(menuClickListener);
        TextView button_4 = (TextView) bubbleContentView.findViewById(R.id.button_4);
        button_4.setText(this.context.getString(R.string.delete));
        button_4.setOnClickListener(menuClickListener);
    }

    // Clamps the curl point to the turning page and normalizes the curl direction before handing it to the drawable.
    private void applyCurl(PointF point, PointF direction, double radius) {
        // The first branch clamps a backward turn in layout mode 2 against rect 1. The else branch
        // clamps a forward turn, or a backward turn in mode 1, against rect 2. Other states skip
        // clamping and are only normalized.
        if (turnState != 2 && (turnState != 1 || pageLayoutMode != 1)) {
            if (turnState == 1) {
                RectF rect = renderer.getRect(1);
                // A point at or past the left edge means the page is fully back, so the turning
                // frame is laid flat and no curl is drawn.
                if (point.x <= rect.left) {
                    tempFrame.reset();
                    requestRender();
                    return;
                }
                if (point.x > rect.right) {
                    point.x = rect.right;
                }
                if (direction.y != 0.0F) {
                    // edgeY is where the fold line, which runs through point perpendicular to
                    // direction, meets the rect's right edge. If that lies beyond the top or
                    // bottom, direction becomes perpendicular to the line from point to that
                    // corner. The fold then passes exactly through the corner.
                    float edgeY = (point.x - rect.right) * direction.x / direction.y + point.y;
                    if (direction.y < 0.0F && edgeY < rect.top) {
                        direction.x = rect.top - point.y;
                        direction.y = point.x - rect.right;
                    } else if (direction.y > 0.0F && edgeY > rect.bottom) {
                        direction.x = point.y - rect.bottom;
                        direction.y = rect.right - point.x;
                    }
                }
            }
        } else {
            RectF rect = renderer.getRect(2);
            if (point.x >= rect.right) {
                tempFrame.reset();
                requestRender();
                return;
            }
            if (point.x < rect.left) {
                point.x = rect.left;
            }
            if (direction.y != 0.0F) {
                // Same corner rule against the left edge. For example, point (400, 50) with left 0
                // and top 0, when the fold meets the edge beyond the top, turns direction into (50
                // − 0, 0 − 400) = (50, −400).
                float edgeY = (point.x - rect.left) * direction.x / direction.y + point.y;
                if (direction.y < 0.0F && edgeY < rect.top) {
                    direction.x = point.y - rect.top;
                    direction.y = rect.left - point.x;
                } else if (direction.y > 0.0F && edgeY > rect.bottom) {
                    direction.x = rect.bottom - point.y;
                    direction.y = point.x - rect.left;
                }
            }
        }
        // Direction is scaled to unit length, e.g. (3, 4) becomes (0.6, 0.8). A zero vector has no
        // fold direction, so the frame is laid flat instead. With animation off or on a legacy SDK
        // the curl call is skipped, but a frame is still requested.
        double length = Math.sqrt(direction.x * direction.x + direction.y * direction.y);
        if (length != 0.0) {
            direction.x = (float) (direction.x / length);
            direction.y = (float) (direction.y / length);
            if (ReaderConfig.pageAnimationEnabled && !LocalReadingFlags.isLegacySdk) {
                tempFrame.curl(point, direction, radius);
            }
        } else {
            tempFrame.reset();
        }
        requestRender();
    }

    private void beginTurn(int direction) {
        // Any active reading session is finished before a turn is prepared, whether or not the
        // turn then succeeds.
        if (ReadingSession.isActive()) {
            ReadingSession.finish();
        }
        switch (direction) {
            case 1: {
                // If the neighbouring page has no bitmap yet, the page manager is asked for it
                // through hitTest and turnState stays 0. The caller then sees no armed turn and
                // the gesture does nothing.
                if (pageManager.getPage(currentPage - 1).pageBitmap == null) {
                    pageManager.hitTest(currentPage, currentPage - 1);
                    break;
                }
                // All frames leave the renderer first and are re-added in the new arrangement.
                // Swapping leftFrame and tempFrame reuses the existing frame objects.
                renderer.removeDrawable(leftFrame);
                renderer.removeDrawable(rightFrame);
                renderer.removeDrawable(tempFrame);
                GLDrawable localDrawable = leftFrame;
                leftFrame = tempFrame;
                tempFrame = localDrawable;
                // Layout mode 2: the left rect shows currentPage - 3 and the right rect
                // currentPage. The turning frame on the left rect carries currentPage - 1 in front
                // and currentPage - 2 on its back; at page 7 that is left 4, right 7, turning 6/5.
                if (pageLayoutMode == 2) {
                    leftFrame.setPage(pageManager.getPage(currentPage - 3));
                    leftFrame.setRect(renderer.getRect(1));
                    leftFrame.setReversed(false);
                    leftFrame.reset();
                    if (deferredDraw) {
                        renderer.addDrawable(leftFrame);
                    }
                    rightFrame.setPage(pageManager.getPage(currentPage));
                    rightFrame.setRect(renderer.getRect(2));
                    rightFrame.reset();
                    renderer.addDrawable(rightFrame);
                    tempFrame.setRect(renderer.getRect(1));
                    tempFrame.setPage(pageManager.getPage(currentPage - 1));
                    tempFrame.setBackPage(pageManager.getPage(currentPage - 2));
                    tempFrame.setReversed(false);
                } else {
                    // Otherwise leftFrame shows the previous page reversed and rightFrame the
                    // current page. In mode 1 the turning frame holds the previous page on the
                    // right rect, over the current page.
                    leftFrame.setPage(pageManager.getPage(currentPage - 1));
                    leftFrame.setBackPage(null);
                    leftFrame.setRect(renderer.getRect(1));
                    leftFrame.setReversed(true);
                    leftFrame.reset();
                    if (deferredDraw) {
                        renderer.addDrawable(leftFrame);
                    }
                    rightFrame.setPage(pageManager.getPage(currentPage));
                    rightFrame.setBackPage(null);
                    rightFrame.setReversed(false);
                    rightFrame.setRect(renderer.getRect(2));
                    rightFrame.reset();
                    renderer.addDrawable(rightFrame);
                    if (pageLayoutMode == 1) {
                        tempFrame.setRect(renderer.getRect(2));
                        tempFrame.setPage(pageManager.getPage(currentPage - 1));
                        tempFrame.setBackPage(null);
                        tempFrame.setReversed(false);
                    } else {
                        tempFrame.setRect(renderer.getRect(1));
                        tempFrame.setBackPage(null);
                        tempFrame.setReversed(true);
                    }
                }
                tempFrame.reset();
                renderer.addDrawable(tempFrame);
                // turnState 1 is set only after the frames are ready; snapPage and the release
                // code test it to know a turn is armed.
                this.turnState = 1;
                break;
            }
            case 2: {
                // Same bitmap check for the next page; if the bitmap is missing, the forward turn
                // is not prepared.
                if (pageManager.getPage(currentPage + 1).pageBitmap == null) {
                    pageManager.hitTest(currentPage, currentPage + 1);
                    break;
                }
                renderer.removeDrawable(leftFrame);
                renderer.removeDrawable(rightFrame);
                renderer.removeDrawable(tempFrame);
                GLDrawable localDrawable = rightFrame;
                rightFrame = tempFrame;
                tempFrame = localDrawable;
                // Layout mode 2 forward: the turning frame holds currentPage in front and
                // currentPage + 1 on its back on the right rect. rightFrame shows currentPage + 2
                // underneath only when both page checks pass; at page 4 that is left 3, turning
                // 4/5, right 6.
                if (pageLayoutMode == 2) {
                    ReaderState leftPage = pageManager.getPage(currentPage - 1);
                    leftFrame.setPage(leftPage);
                    leftFrame.setBackPage(leftPage);
                    leftFrame.setReversed(false);
                    leftFrame.setRect(renderer.getRect(1));
                    leftFrame.reset();
                    if (deferredDraw) {
                        renderer.addDrawable(leftFrame);
                    }
                    if (hasNextPage() && pageManager.hasPrevious()) {
                        rightFrame.setPage(pageManager.getPage(currentPage + 2));
                        rightFrame.setBackPage(null);
                        rightFrame.setRect(renderer.getRect(2));
                        rightFrame.setReversed(false);
                        rightFrame.reset();
                        renderer.addDrawable(rightFrame);
                    }
                    tempFrame.setRect(renderer.getRect(2));
                    tempFrame.setPage(pageManager.getPage(currentPage));
                    tempFrame.setBackPage(pageManager.getPage(currentPage + 1));
                    tempFrame.setReversed(false);
                    tempFrame.reset();
                    renderer.addDrawable(tempFrame);
                } else {
                    // Other modes: left shows currentPage, right the next page, and the turning
                    // frame a copy of currentPage on the right rect.
                    leftFrame.setPage(pageManager.getPage(currentPage));
                    leftFrame.setBackPage(null);
                    leftFrame.setReversed(false);
                    leftFrame.setRect(renderer.getRect(1));
                    leftFrame.reset();
                    if (deferredDraw) {
                        renderer.addDrawable(leftFrame);
                    }
                    rightFrame.setPage(pageManager.getPage(currentPage + 1));
                    rightFrame.setBackPage(null);
                    rightFrame.setRect(renderer.getRect(2));
                    rightFrame.setReversed(false);
                    rightFrame.reset();
                    renderer.addDrawable(rightFrame);
                    tempFrame.setRect(renderer.getRect(2));
                    tempFrame.setPage(pageManager.getPage(currentPage));
                    tempFrame.setBackPage(null);
                    tempFrame.setReversed(false);
                    tempFrame.reset();
                    renderer.addDrawable(tempFrame);
                }
                this.turnState = 2;
                break;
            }
            default:
                break;
        }
    }

    public final void destroy() {
        destroyed = true;
    }

    private void animateSlide(GestureState state) {
        // The curl radius comes from the touch-down pressure. With the default startScale 0.2 and
        // a 900 px wide page, maxRadius is 300 and the radius 0.8 × 300 = 240; a startScale of 1
        // or more gives radius 0.
        double maxRadius = renderer.getRect(2).width() / 3.0F;
        double radius = Math.max(1.0F - state.startScale, 0.0F) * maxRadius;
        lastPoint.set(state.startPoint);
        // The first branch handles only a backward turn in layout mode 1. The second handles
        // forward turns and backward turns in mode 2.
        if (turnState != 2 && (turnState != 1 || pageLayoutMode != 2)) {
            if (turnState == 1) {
                float left = renderer.getRect(2).left;
                // offset is the distance from the right rect's left edge, capped to the range 0 to
                // radius. The point is pulled left by that amount, but never by more than its
                // distance to the right edge.
                double offset = Math.max(Math.min(lastPoint.x - left, radius), 0.0);
                float right = renderer.getRect(2).right;
                lastPoint.x = (float) (lastPoint.x - Math.min(right - lastPoint.x, offset));
                delta.x = lastPoint.x + touchDown.x;
                delta.y = lastPoint.y - touchDown.y;
                applyCurl(lastPoint, delta, offset);
            }
        } else {
            // delta is the drag from the anchor. curlLength is half the circumference of the curl
            // cylinder (π × radius).
            delta.x = lastPoint.x - touchDown.x;
            delta.y = lastPoint.y - touchDown.y;
            float distance = (float) Math.sqrt(delta.x * delta.x + delta.y * delta.y);
            float width = renderer.getRect(2).width();
            double curlLength = radius * 3.141592653589793;
            // Near the end of a long drag the curl shrinks, reaching length 0 at twice the page
            // width. For example, width 900 and radius 240 give curlLength ≈ 754; a 1200 px drag
            // exceeds 1800 − 754 = 1046, so curlLength becomes 600 and the radius ≈ 191.
            if (distance > width * 2.0F - curlLength) {
                curlLength = Math.max(width * 2.0F - distance, 0.0F);
                radius = curlLength / 3.141592653589793;
            }
            // When the drag is longer than the curl, the fold point moves back along the drag by
            // half the excess: a 1000 px drag with curlLength 754 moves it back 123 px. Shorter
            // drags push it ahead by a sine bump that is 0 at both ends and peaks at a quarter of
            // curlLength.
            if (distance >= curlLength) {
                double shift = (distance - curlLength) / 2.0;
                lastPoint.x = (float) (lastPoint.x - delta.x * shift / distance);
                lastPoint.y = (float) (lastPoint.y - shift * delta.y / distance);
            } else {
                double shift = Math.sin(Math.sqrt(distance / curlLength) * 3.141592653589793) * radius;
                lastPoint.x = (float) (lastPoint.x + delta.x * shift / distance);
                lastPoint.y = (float) (shift * delta.y / distance + lastPoint.y);
            }
            applyCurl(lastPoint, delta, radius);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        super.surfaceDestroyed(holder);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = false;
        // Touches are ignored until onSurfaceInit has stored gl, so nothing reacts before the surface
        // exists.
        if (gl != null) {
            // While a bubble is visible, every event is consumed here and never reaches the
            // gesture handler; the bubble is hidden only when the event's action is 1.
            if (bubbleView.isShowing()) {
                if (event.getAction() == 1) {
                    bubbleView.hideBubbles();
                }
                handled = true;
            } else if (pageManager != null) {
                // A second finger during a prepared turn has its action rewritten to 1 before the
                // event is handed on.
                if (turnState != 0 && event.getPointerCount() >= 2) {
                    event.setAction(1);
                }
                touchHandler.handleTouch(event);
                handled = true;
            }
        }
        // Returns false, leaving the event unconsumed, before the surface exists or while no page
        // manager is set.
        return handled;
    }

    public final void onTouchDown(MotionEvent event) {
        if (!isBusy()) {
            // The rects are cached here because the move and release code compare against them for
            // the whole gesture.
            pageRect = renderer.getRect(2);
            altPageRect = renderer.getRect(1);
            // A touch during auto-scroll only pauses it; the release then either resumes scrolling
            // or shows the controls.
            if (sliding) {
                autoScrollPaused = true;
            } else {
                touchState.startPoint.set(event.getX(), event.getY());
                // The raw view coordinates are mapped into scene space, the coordinate frame used
                // by classifyTouch and the curl code.
                renderer.mapToScene(touchState.startPoint);
                // startScale later sets the curl radius in animateSlide, and the radius shrinks as
                // startScale grows.
                if (useTouchPressure) {
                    touchState.startScale = event.getPressure();
                } else {
                    touchState.startScale = 0.2F;
                }
            }
        }
    }

    public final boolean onTouchStart(PointF point) {
        if (!isBusy()) {
            // Each gesture starts unarmed, with no drag and no long press; the point is kept for
            // onTouchMove. The method always returns false.
            this.downPoint = point;
            turnArmed = false;
            firstMove = true;
            dragActive = false;
            longPressed = false;
        }
        return false;
    }

    public final boolean onTouchMove(PointF point) {
        if (!isBusy() && !sliding && !longPressed) {
            // The turn is chosen only once per gesture, on the first move; later moves only drive
            // the prepared animation.
            if (firstMove) {
                turn: {
                    if (turnMode == 0) {
                        snapPage();
                    } else if (turnMode == 1) {
                        this.downPoint = point;
                        touchDown.set(touchState.startPoint);
                        // The comparisons take pageRect.top as the upper limit and pageRect.bottom
                        // as the lower limit for touchDown.y.
                        if (touchDown.y > pageRect.top) {
                            touchDown.y = pageRect.top;
                        } else if (touchDown.y < pageRect.bottom) {
                            touchDown.y = pageRect.bottom;
                        }
                        // Layout mode 2 decides by side. A touch left of the right page's left
                        // edge goes back and is anchored at the left page's left edge; otherwise
                        // it goes forward, anchored at the right edge.
                        if (pageLayoutMode == 2) {
                            if (touchDown.x < pageRect.left && hasPreviousPage() && pageManager.hasPrevious()) {
                                touchDown.x = altPageRect.left;
                                beginFlip(1);
                            } else if (touchDown.x >= pageRect.left && hasNextPage() && pageManager.hasPrevious()) {
                                touchDown.x = pageRect.right;
                                if (!loopEnabled && !hasNextPage()) {
                                    turnArmed = false;
                                    break turn;
                                }
                                beginFlip(2);
                            }
                        } else if (pageLayoutMode == 1) {
                            // Layout mode 1 maps the zone of the first move point: 0 starts a
                            // forward turn, 1 a backward turn, 2 the vertical backward turn, 3 the
                            // vertical forward turn, and -1 nothing. hasPreviousPage and
                            // hasNextPage may show a toast when they refuse.
                            switch (classifyTouch(this.downPoint, false)) {
                                case 0:
                                    if (hasNextPage() && pageManager.hasPrevious()) {
                                        if (!loopEnabled && !hasNextPage()) {
                                            turnArmed = false;
                                            break turn;
                                        }
                                        beginFlip(2);
                                    }
                                    break;
                                case 1:
                                    if (hasPreviousPage() && pageManager.hasPrevious()) {
                                        beginFlip(1);
                                    }
                                    break;
                                case 2:
                                    if (hasPreviousPage() && pageManager.hasPrevious()) {
                                        beginFlip(3);
                                    }
                                    break;
                                case 3:
                                    if (hasNextPage() && pageManager.hasPrevious()) {
                                        if (!loopEnabled && !hasNextPage()) {
                                            turnArmed = false;
                                            break turn;
                                        }
                                        beginFlip(4);
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                        // turnArmed follows turnState, so a turn refused by a page check or a
                        // missing bitmap leaves the gesture inert.
                        if (turnState == 0) {
                            turnArmed = false;
                        } else {
                            turnArmed = true;
                        }
                    }
                }
                firstMove = false;
            }
            // Every move of an armed gesture updates the frame immediately. dragActive then marks
            // the gesture as a drag, so a tap or long press no longer starts anything.
            if (turnArmed) {
                if (turnMode == 0) {
                    animateSlide(touchState);
                } else if (turnMode == 1) {
                    dragCurl(touchState);
                }
                dragActive = true;
            }
        }
        return false;
    }

    public final boolean onTouchUp(MotionEvent event) {
        if (!isBusy() && event != null) {
            // During auto-scroll, a release after dragging resumes scrolling. A plain release
            // makes the auto-scroll control view visible when the context is a MyActivity.
            if (sliding) {
                if (autoScrollDragged) {
                    cancelAutoScroll();
                } else if (context instanceof MyActivity) {
                    ((MyActivity) context).findViewById(R.id.autoScrollControlView).setVisibility(0);
                }
            } else {
                // A long press owns the release and makes it return true. longPressed stays set
                // while bookmarkPending is true, so later moves stay blocked until a tap or edge
                // turn clears both.
                if (longPressed) {
                    if (!bookmarkPending) {
                        longPressed = false;
                    }
                    return true;
                }
                // Only a dragged, prepared turn animates; a release without one just re-arms
                // firstMove.
                if (dragActive && turnState != 0) {
                    if (turnMode == 0) {
                        // With animation off or on a legacy SDK the duration is -1, so
                        // onBeforeDraw finishes the slide on its next tick.
                        animDuration = ReaderConfig.pageAnimationEnabled && !LocalReadingFlags.isLegacySdk ? 300L : -1L;
                        startPoint.set(touchState.startPoint);
                        flipStartTime = System.currentTimeMillis();
                        // The release side decides where the page lands: past the page's middle in
                        // mode 1, or right of the right page's left edge in mode 2, it lands
                        // right. For a forward turn (turnState 2) landing right cancels, and
                        // landing left commits.
                        if (pageLayoutMode == 1 && touchState.startPoint.x > (pageRect.left + pageRect.right) / 2.0F
                                || pageLayoutMode == 2 && touchState.startPoint.x > pageRect.left) {
                            targetPoint.set(touchDown);
                            targetPoint.x = renderer.getRect(2).right;
                            // flipDirection 2 lands the page at the right edge and 1 at the left.
                            // onBeforeDraw() decides from the pairing with turnState whether currentPage
                            // moves.
                            flipDirection = 2;
                        } else {
                            targetPoint.set(touchDown);
                            if (turnState != 2 && pageLayoutMode != 2) {
                                targetPoint.x = pageRect.left;
                            } else {
                                targetPoint.x = altPageRect.left;
                            }
                            flipDirection = 1;
                        }
                        flipping = true;
                        requestRender();
                    } else if (turnMode == 1) {
                        // If the drag never moved along the turn's axis (x for horizontal turns or
                        // turnAxis 3, y for vertical turns or turnAxis 2), the duration is -1 and
                        // the turn ends on the next tick. Otherwise it is 300 ms.
                        if (turnAxis == 1 && (turnState == 2 || turnState == 1) || turnAxis == 3) {
                            if (lastPoint.x == touchDown.x) {
                                animDuration = -1L;
                            } else {
                                animDuration = 300L;
                            }
                        } else if (turnAxis == 1 && (turnState == 3 || turnState == 4) || turnAxis == 2) {
                            if (lastPoint.y == touchDown.y) {
                                animDuration = -1L;
                            } else {
                                animDuration = 300L;
                            }
                        } else {
                            animDuration = 300L;
                        }
                        startPoint.set(touchState.startPoint);
                        flipStartTime = System.currentTimeMillis();
                        if (pageLayoutMode == 1) {
                            if (turnState == 2 || turnState == 1) {
                                // The commit threshold is 1/50 of the page width: on a 900 px
                                // page, a move over 18 px commits and the target is one full width
                                // past the anchor. A shorter move picks the flipDirection that
                                // returns to the same page, with the anchor as the target.
                                float moved = Math.abs(lastPoint.x - touchDown.x);
                                float width = Math.abs(renderer.getRect(2).width());
                                if (turnState == 2) {
                                    if (moved > width / 50.0F) {
                                        targetPoint.set(touchDown);
                                        targetPoint.x -= width;
                                        flipDirection = 1;
                                    } else {
                                        targetPoint.set(touchDown);
                                        flipDirection = 2;
                                    }
                                } else if (turnState == 1) {
                                    if (moved > width / 50.0F) {
                                        targetPoint.set(touchDown);
                                        targetPoint.x += width;
                                        flipDirection = 2;
                                    } else {
                                        targetPoint.set(touchDown);
                                        flipDirection = 1;
                                    }
                                }
                            } else if (turnState == 4 || turnState == 3) {
                                // Vertical turns use the same rule with the page height. turnState
                                // 4 commits through flipDirection 3 and adds one height to the
                                // target y; turnState 3 commits through flipDirection 4 and
                                // subtracts it.
                                float moved = Math.abs(lastPoint.y - touchDown.y);
                                float height = Math.abs(renderer.getRect(2).height());
                                if (turnState == 4) {
                                    if (moved > height / 50.0F) {
                                        targetPoint.set(touchDown);
                                        targetPoint.y += height;
                                        flipDirection = 3;
                                    } else {
                                        targetPoint.set(touchDown);
                                        flipDirection = 4;
                                    }
                                } else if (turnState == 3) {
                                    if (moved > height / 50.0F) {
                                        targetPoint.set(touchDown);
                                        targetPoint.y -= height;
                                        flipDirection = 4;
                                    } else {
                                        targetPoint.set(touchDown);
                                        flipDirection = 3;
                                    }
                                }
                            }
                        } else {
                            // Outside layout mode 1 the target x is pageRect.left in every case;
                            // only flipDirection follows the 1/50 threshold rule.
                            targetPoint.set(touchDown);
                            if (turnState != 2 && pageLayoutMode != 2) {
                                targetPoint.x = pageRect.left;
                            } else {
                                targetPoint.x = pageRect.left;
                            }
                            flipDirection = 1;
                            targetPoint.x = pageRect.left;
                            if (turnState == 2 || turnState == 1) {
                                float moved = Math.abs(lastPoint.x - touchDown.x);
                                float width = Math.abs(renderer.getRect(2).width());
                                if (turnState == 2) {
                                    if (moved > width / 50.0F) {
                                        flipDirection = 1;
                                    } else {
                                        flipDirection = 2;
                                    }
                                } else if (turnState == 1) {
                                    if (moved > width / 50.0F) {
                                        flipDirection = 2;
                                    } else {
                                        flipDirection = 1;
                                    }
                                }
                            } else if (turnState == 4 || turnState == 3) {
                                float moved = Math.abs(lastPoint.y - touchDown.y);
                                float height = Math.abs(renderer.getRect(2).height());
                                if (turnState == 4) {
                                    if (moved > height / 50.0F) {
                                        flipDirection = 3;
                                    } else {
                                        flipDirection = 4;
                                    }
                                } else if (turnState == 3) {
                                    if (moved > height / 50.0F) {
                                        flipDirection = 4;
                                    } else {
                                        flipDirection = 3;
                                    }
                                }
                            }
                        }
                        // curlAnimating makes isBusy true, so input is ignored until onBeforeDraw
                        // finishes the turn.
                        curlAnimating = true;
                        requestRender();
                    }
                }
            }
            // firstMove is re-armed so the next gesture chooses its turn again.
            firstMove = true;
        }
        return false;
    }

    public final boolean finishDrag() {
        if (!isBusy() && !sliding && dragActive) {
            onTouchUp(null);
        }
        // Returns true whether or not the release ran.
        return true;
    }

    public final boolean onScale(float scale) {
        // Ignored while busy or auto-scrolling. Otherwise the page manager and the renderer both
        // get the same scale.
        if (!isBusy() && !sliding) {
            pageManager.setScale(scale);
            renderer.setZoom(scale);
            requestRender();
            return true;
        }
        return false;
    }

    public final void startZoomReset() {
        // Pages are invalidated even when no zoom animation is needed.
        pageManager.invalidatePages();
        // The animation starts only when zoomed, and it eases back to 1 in onBeforeDraw.
        if (renderer.getZoom() != 1.0F) {
            zoomStartTime = System.currentTimeMillis();
            zoomStartScale = renderer.getZoom();
            animDuration = ReaderConfig.pageAnimationEnabled && !LocalReadingFlags.isLegacySdk ? 300L : -1L;
            zooming = true;
            requestRender();
        }
    }

    public final boolean onTap(MotionEvent event) {
        if (!isBusy() && !sliding) {
            boolean tapHandled = false;
            // A visible bubble absorbs the tap. Otherwise notes, then links, then page zones are
            // tried in that order.
            if (bubbleView.isShowing()) {
                bubbleView.hideBubbles();
                tapHandled = true;
            } else {
                ReaderState pageInfo = pageManager.getPage(currentPage);
                // Notes on the current page are scanned in order, and each visited note loses its
                // dirty mark. The first hit marks itself dirty and becomes pageInfo.controller;
                // notes after the hit are not visited.
                if (pageInfo != null && pageInfo.bookmarkList != null) {
                    int noteCount = pageInfo.bookmarkList.size();
                    for (int noteIndex = 0; noteIndex < noteCount; noteIndex++) {
                        NoteShareUtil note = (NoteShareUtil) pageInfo.bookmarkList.get(noteIndex);
                        note.dirty = false;
                        int rectListSize = note.annotations.size();
                        // A remark icon sits beside the note's last rect, and only notes with a
                        // remark and at least one rect have one.
                        if (note.note != null && note.note.hasRemark() && rectListSize > 0) {
                            RectF noteRect = (RectF) note.annotations.get(rectListSize - 1);
                            RectF bubbleRect;
                            RectF tapRect;
                            // The comment icon sits below the note when it would not fit to the right of it.
                            if (noteRect.right + ScreenUtils.dp2px(21.3F) > ReaderConfig.screenWidth) {
                                bubbleRect = new RectF(noteRect.right - ScreenUtils.dp2px(21.4F),
                                        noteRect.bottom + ScreenUtils.dp2px(1.3F), noteRect.right,
                                        noteRect.bottom + ScreenUtils.dp2px(22.7F));
                                tapRect = new RectF(noteRect.right - ScreenUtils.dp2px(21.4F),
                                        noteRect.bottom + ScreenUtils.dp2px(1.3F), noteRect.right,
                                        noteRect.bottom + ScreenUtils.dp2px(22.7F));
                            } else {
                                bubbleRect = new RectF(noteRect.right + ScreenUtils.dp2px(1.3F),
                                        noteRect.bottom - ScreenUtils.dp2px(10.0F),
                                        noteRect.right + ScreenUtils.dp2px(21.3F),
                                        noteRect.bottom + ScreenUtils.dp2px(10.0F));
                                // Beside the note, the tap area is larger than the drawn icon: it
                                // reaches 49.3 dp right of the note instead of 21.3 dp, and 38 dp
                                // below instead of 10 dp. Below the note, both rects are the same.
                                tapRect = new RectF(noteRect.right + ScreenUtils.dp2px(1.3F),
                                        noteRect.bottom - ScreenUtils.dp2px(10.0F),
                                        noteRect.right + ScreenUtils.dp2px(49.3F),
                                        noteRect.bottom + ScreenUtils.dp2px(38.0F));
                            }
                            // A hit on the remark icon shows the comment bubble anchored to the
                            // icon rect, with the text view's click listener bound to this note;
                            // break then leaves the note loop.
                            if (tapRect.contains((int) event.getX(), (int) event.getY())) {
                                note.dirty = true;
                                pageInfo.controller = note;
                                ArrayList noteRectList = new ArrayList<>();
                                noteRectList.add(bubbleRect);
                                String comment = note.note.getRemark();
                                commentTextView.setText(comment);
                                commentTextView.setOnClickListener(new ItemClickListener(this, note));
                                bubbleView.setBubbleContent(actionMenuView);
                                bubbleView.setArrowDownRes(R.drawable.pop_arrow_down);
                                bubbleView.setArrowUpRes(R.drawable.pop_arrow_up);
                                bubbleView.setArrowMargins(ReaderConfig.bubbleStyle, ScreenUtils.dp2px(3.3333333F), 0,
                                        ScreenUtils.dp2px(5.77777F));
                                bubbleView.showBubbles(noteRectList, false);
                                commentTextView.postInvalidate();
                                tapHandled = true;
                                break;
                            }
                        }
                        // Otherwise a hit on any of the note's rects opens the copy, share,
                        // comment and delete bubble anchored to all of them.
                        Iterator rectIterator = note.annotations.iterator();
                        while (rectIterator.hasNext()) {
                            if (((RectF) rectIterator.next()).contains((int) event.getX(), (int) event.getY())) {
                                note.dirty = true;
                                pageInfo.controller = note;
                                bubbleView.setBubbleContent(bubbleContentView);
                                bubbleView.setArrowDownRes(R.drawable.reading__text_selector_view__down_arrow);
                                bubbleView.setArrowUpRes(R.drawable.reading__text_selector_view__up_arrow);
                                bubbleView.setArrowMargins(ReaderConfig.bubbleStyle, ScreenUtils.dp2px(3.3333333F), 0,
                                        ScreenUtils.dp2px(5.77777F));
                                bubbleView.showBubbles(note.annotations, false);
                                tapHandled = true;
                                break;
                            }
                        }
                        if (tapHandled) {
                            break;
                        }
                    }
                }
            }
            if (!tapHandled) {
                // Links are hit-tested natively with raw view coordinates, while the zone checks
                // below use the scene point. Type 1 jumps inside the book and resyncs a
                // pageManager that must be a PageLoader; any other type opens linkData with a VIEW
                // intent from a MyActivity context.
                EpubHyperlinkInfo info = new EpubHyperlinkInfo();
                if (NativeJeb.JEBGetHyperLinkInfo((int) event.getX(), (int) event.getY(), info) > 0) {
                    if (info.linkType == 1) {
                        NativeJeb.JEBGotoBookmarkPage(info.paragraph_index, info.element_index, info.char_index);
                        ((PageLoader) pageManager).syncPageFromView();
                    } else {
                        Uri uri = Uri.parse(info.linkData);
                        Intent intent = new Intent("android.intent.action.VIEW", uri);
                        if (context instanceof MyActivity) {
                            ((MyActivity) context).startActivity(intent);
                        }
                    }
                } else {
                    // A pending long-press bookmark is consumed by this tap. Both flags are
                    // cleared, and the native reader jumps to the next page's bookmark and
                    // refreshes that page's progress.
                    if (bookmarkPending) {
                        bookmarkPending = false;
                        longPressed = false;
                        ReaderState nextPage = pageManager.getPage(currentPage + 1);
                        if (nextPage != null && nextPage.bookmark != null) {
                            NativeJeb.JEBGotoBookmarkPage(nextPage.bookmark.paragraph_index,
                                    nextPage.bookmark.element_index, nextPage.bookmark.char_index);
                            NativeJeb.JEBGetReadProgressInfo(nextPage.progress);
                        }
                    }
                    new StringBuilder("isLongPressed----------------------------------->").append(longPressed);
                    // Only a tap that is not part of a drag turns pages, and the scene anchor
                    // becomes touchDown.
                    if (!dragActive) {
                        touchDown.set(touchState.startPoint);
                        int tapArea = classifyTouch(touchDown, true);
                        // Zone 5 can only remove a bookmark: turnPage(false) clears an existing
                        // one and never adds one.
                        if (tapArea == 5) {
                            turnPage(false);
                        } else if (turnMode == 1) {
                            // In curl mode the centre zone calls the click listener's release.
                            // Other zones prepare a turn and, if it is armed, animate it straight
                            // to completion through startCornerFlip.
                            if (tapArea == 4) {
                                if (clickListener != null) {
                                    clickListener.release();
                                }
                            } else {
                                handleTapZone(tapArea);
                                if (turnArmed && turnState != 0) {
                                    startCornerFlip();
                                    dragActive = true;
                                }
                            }
                        } else if (turnMode == 0) {
                            // Slide mode uses the raw x instead. The middle third of the view
                            // width (360 to 720 on a 1080 px view) calls release; the rest snaps a
                            // turn and animates it with startSlideBack.
                            if (event.getX() < getWidth() * 2 / 3 && event.getX() > getWidth() / 3) {
                                if (clickListener != null) {
                                    clickListener.release();
                                }
                            } else {
                                snapPage();
                                if (turnArmed && (turnState == 1 || turnState == 2)) {
                                    startSlideBack();
                                    dragActive = true;
                                }
                            }
                        }
                    }
                }
            }
        }
        // Always reports the tap as handled, even when busy.
        return true;
    }

    public final boolean onAutoScrollDrag(float distance) {
        boolean handled = true;
        // Acts only during auto-scroll. The drag shifts the scroll point by the distance converted
        // through scaleToView and marks the scroll as dragged, so the release resumes it;
        // otherwise the method returns false.
        if (sliding) {
            autoScrollDragged = true;
            touchState.startPoint.y -= renderer.scaleToView(-distance);
            tempFrame.setScrollPoint(touchState.startPoint);
            requestRender();
        } else {
            handled = false;
        }
        return handled;
    }

    final void turnPage(boolean allowAdd) {
        // Toggles the right page's bookmark, which requires rightPageInfo to be set. With a
        // bookmark, the controller gets the page range and handleEdgeTap(false) leads onBeforeDraw
        // to store hasBookmark = false. Without one and with allowAdd true, a note for the page is
        // inserted and hasBookmark ends true; otherwise nothing happens.
        ReaderState pageState = this.rightPageInfo;
        if (pageState.hasBookmark) {
            ReadingController.instance.setPageRange(pageState.progress.from, pageState.progress.to);
            handleEdgeTap(!pageState.hasBookmark);
        } else if (allowAdd) {
            BookItem pageInfo = new BookItem();
            pageInfo.setState(pageState);
            ReadingController.instance.insertNote(pageInfo);
            handleEdgeTap(!pageState.hasBookmark);
        }
    }

    /**
     * A tap in curl mode always picks the flipDirection that commits the prepared turn, so onBeforeDraw()
     * moves currentPage when it finishes.
     */
    private void startCornerFlip() {
        animDuration = ReaderConfig.pageAnimationEnabled && !LocalReadingFlags.isLegacySdk ? 300L : -1L;
        startPoint.set(touchState.startPoint);
        flipStartTime = System.currentTimeMillis();
        // In layout mode 1 the target is one full page width or height past the anchor; in the
        // other modes only flipDirection is chosen here.
        float width = Math.abs(renderer.getRect(2).width());
        float height = Math.abs(renderer.getRect(2).height());
        if (pageLayoutMode == 1) {
            if (turnState == 2) {
                targetPoint.set(touchDown);
                targetPoint.x -= width;
                flipDirection = 1;
            } else if (turnState == 1) {
                targetPoint.set(touchDown);
                targetPoint.x += width;
                flipDirection = 2;
            } else if (turnState == 3) {
                targetPoint.set(touchDown);
                targetPoint.y -= height;
                flipDirection = 4;
            } else if (turnState == 4) {
                targetPoint.set(touchDown);
                targetPoint.y += height;
                flipDirection = 3;
            }
        } else if (turnState == 2) {
            flipDirection = 1;
        } else if (turnState == 1) {
            flipDirection = 2;
        } else if (turnState == 3) {
            flipDirection = 4;
        } else if (turnState == 4) {
            flipDirection = 3;
        }
        curlAnimating = true;
        requestRender();
    }

    private void startSlideBack() {
        animDuration = ReaderConfig.pageAnimationEnabled && !LocalReadingFlags.isLegacySdk ? 300L : -1L;
        startPoint.set(touchState.startPoint);
        flipStartTime = System.currentTimeMillis();
        // A tap right of the middle in mode 1, or right of the right page's left edge in mode 2,
        // slides left. There snapPage prepared turnState 2, and flipDirection 1 commits it, so
        // currentPage advances. A tap on the other side slides right and commits the backward
        // turn.
        if (pageLayoutMode == 1 && touchState.startPoint.x > (pageRect.left + pageRect.right) / 2.0F
                || pageLayoutMode == 2 && touchState.startPoint.x > pageRect.left) {
            targetPoint.set(touchDown);
            if (turnState != 2 && pageLayoutMode != 2) {
                targetPoint.x = pageRect.left;
            } else {
                targetPoint.x = altPageRect.left;
            }
            flipDirection = 1;
        } else {
            targetPoint.set(touchDown);
            targetPoint.x = renderer.getRect(2).right;
            flipDirection = 2;
        }
        // flipping makes isBusy true until onBeforeDraw completes the slide.
        flipping = true;
        requestRender();
    }

    private void snapPage() {
        // Prepares a slide turn from the touch-down point. In layout mode 1 the left half goes
        // back and the right half forward, with touchDown moved to the matching page edge; in mode
        // 2 the right page's left edge decides the side.
        touchDown.set(touchState.startPoint);
        if (touchDown.y > pageRect.top) {
            touchDown.y = pageRect.top;
        } else if (touchDown.y < pageRect.bottom) {
            touchDown.y = pageRect.bottom;
        }
        if (pageLayoutMode == 2) {
            if (touchDown.x < pageRect.left && hasPreviousPage() && pageManager.hasPrevious()) {
                touchDown.x = altPageRect.left;
                beginTurn(1);
            } else if (touchDown.x >= pageRect.left && hasNextPage() && pageManager.hasPrevious()) {
                touchDown.x = pageRect.right;
                if (!loopEnabled && !hasNextPage()) {
                    turnArmed = false;
                    return;
                }
                beginTurn(2);
            }
        } else if (pageLayoutMode == 1) {
            float middle = (pageRect.right + pageRect.left) / 2.0F;
            if (touchDown.x < middle && hasPreviousPage() && pageManager.hasPrevious()) {
                touchDown.x = pageRect.left;
                beginTurn(1);
            } else if (touchDown.x >= middle && hasNextPage() && pageManager.hasPrevious()) {
                touchDown.x = pageRect.right;
                if (!loopEnabled && !hasNextPage()) {
                    turnArmed = false;
                    return;
                }
                beginTurn(2);
            }
        }
        if (turnState == 0) {
            turnArmed = false;
        } else {
            turnArmed = true;
        }
    }

    public final void onLongPress(MotionEvent event) {
        if (!isBusy() && !sliding) {
            // A long press during a drag does nothing. Otherwise it marks a bookmark jump that the
            // next tap or edge turn carries out.
            longPressed = !dragActive;
            if (longPressed) {
                bookmarkPending = true;
                if (!isBusy() && !sliding && longPressed) {
                    // The native reader is moved to the current page's bookmark before the native
                    // selection hit test at the raw touch point.
                    ReaderState pageInfo = pageManager.getPage(currentPage);
                    if (pageInfo != null && pageInfo.bookmark != null) {
                        NativeJeb.JEBGotoBookmarkPage(pageInfo.bookmark.paragraph_index,
                                pageInfo.bookmark.element_index, pageInfo.bookmark.char_index);
                    }
                    SelectRect[] rects = NativeJeb.JEBOnMouseClick((int) event.getX(), (int) event.getY());
                    // A selection was found, so the device vibrates and the mask view is shown
                    // over the page with the touch point and the page index.
                    if (rects != null && rects.length > 0) {
                        ((Vibrator) context.getSystemService("vibrator")).vibrate(new long[]{100L, 30L, 100L, 30L}, -1);
                        if (maskView != null) {
                            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
                            // Landscape splits the margin ratio evenly: with ratio 0.1 on a 2000
                            // px wide screen, each side gets 100 px. Portrait puts the full 0.1 ×
                            // width on the right only.
                            if (ReaderConfig.screenWidth > ReaderConfig.screenHeight) {
                                params.setMargins((int) (ReaderConfig.maskMarginRatio / 2.0F * ReaderConfig.screenWidth), 0,
                                        (int) (ReaderConfig.maskMarginRatio / 2.0F * ReaderConfig.screenWidth), 0);
                            } else {
                                params.setMargins(0, 0, (int) (ReaderConfig.maskMarginRatio * ReaderConfig.screenWidth), 0);
                            }
                            maskView.setLayoutParams(params);
                            maskView.setPageIndex(currentPage);
                            maskView.setTouchPoint(new Point((int) event.getX(), (int) event.getY()));
                            maskView.setFocusable(true);
                            maskView.setFocusableInTouchMode(true);
                            maskView.setVisibility(0);
                            maskView.setSelectionMenuShown(true);
                        }
                    } else {
                        // No text under the finger, so the long press is dropped and any native
                        // selection is cleared.
                        longPressed = false;
                        bookmarkPending = false;
                        NativeJeb.JEBClearSelectRectangle();
                    }
                }
            }
        }
    }

    public final boolean isLocked() {
        return locked;
    }

    public final synchronized void setLocked(boolean locked) {
        // Locking makes isBusy true, which stops moves, taps, scaling and edge turns.
        this.locked = locked;
    }

    private void beginFlip(int direction) {
        // The curl-mode counterpart of beginTurn, with the same bitmap check and frame swap. Cases
        // 1 to 3 call dragCurl before turnState is assigned, so that call still sees the previous
        // state. Case 3 places the turning frame on rect 3.
        switch (direction) {
            case 1: {
                if (pageManager.getPage(currentPage - 1).pageBitmap == null) {
                    pageManager.hitTest(currentPage, currentPage - 1);
                    break;
                }
                renderer.removeDrawable(leftFrame);
                renderer.removeDrawable(rightFrame);
                renderer.removeDrawable(tempFrame);
                GLDrawable localDrawable = leftFrame;
                leftFrame = tempFrame;
                tempFrame = localDrawable;
                if (pageLayoutMode == 2) {
                    leftFrame.setPage(pageManager.getPage(currentPage - 3));
                    leftFrame.setBackPage(null);
                    leftFrame.setRect(renderer.getRect(1));
                    leftFrame.setReversed(false);
                    leftFrame.reset();
                    if (deferredDraw) {
                        renderer.addDrawable(leftFrame);
                    }
                    rightFrame.setRect(renderer.getRect(2));
                    rightFrame.setPage(pageManager.getPage(currentPage));
                    rightFrame.setBackPage(null);
                    rightFrame.reset();
                    renderer.addDrawable(rightFrame);
                    tempFrame.setRect(renderer.getRect(1));
                    tempFrame.setPage(pageManager.getPage(currentPage - 1));
                    tempFrame.setBackPage(pageManager.getPage(currentPage - 2));
                    tempFrame.setReversed(false);
                    tempFrame.reset();
                    renderer.addDrawable(tempFrame);
                } else {
                    leftFrame.setPage(pageManager.getPage(currentPage - 1));
                    leftFrame.setBackPage(null);
                    leftFrame.setRect(renderer.getRect(1));
                    leftFrame.setReversed(true);
                    leftFrame.reset();
                    if (deferredDraw) {
                        renderer.addDrawable(leftFrame);
                    }
                    rightFrame.setRect(renderer.getRect(2));
                    rightFrame.setPage(pageManager.getPage(currentPage));
                    rightFrame.setBackPage(null);
                    rightFrame.reset();
                    renderer.addDrawable(rightFrame);
                    tempFrame.setRect(renderer.getRect(1));
                    tempFrame.setPage(pageManager.getPage(currentPage - 1));
                    tempFrame.setBackPage(null);
                    tempFrame.setReversed(false);
                    tempFrame.reset();
                    renderer.addDrawable(tempFrame);
                }
                dragCurl(touchState);
                this.turnState = 1;
                break;
            }
            case 2: {
                if (pageManager.getPage(currentPage + 1).pageBitmap == null) {
                    pageManager.hitTest(currentPage, currentPage + 1);
                    break;
                }
                renderer.removeDrawable(leftFrame);
                renderer.removeDrawable(rightFrame);
                renderer.removeDrawable(tempFrame);
                GLDrawable localDrawable = rightFrame;
                rightFrame = tempFrame;
                tempFrame = localDrawable;
                if (pageLayoutMode == 2) {
                    leftFrame.setPage(pageManager.getPage(currentPage - 1));
                    leftFrame.setBackPage(null);
                    leftFrame.setRect(renderer.getRect(1));
                    leftFrame.reset();
                    if (deferredDraw) {
                        renderer.addDrawable(leftFrame);
                    }
                    // In layout mode 2 the page two ahead is shown underneath only when a next
                    // page exists.
                    if (hasNextPage()) {
                        rightFrame.setPage(pageManager.getPage(currentPage + 2));
                        rightFrame.setBackPage(null);
                        rightFrame.setRect(renderer.getRect(2));
                        rightFrame.setReversed(false);
                        rightFrame.reset();
                        renderer.addDrawable(rightFrame);
                    }
                    tempFrame.setRect(renderer.getRect(2));
                    tempFrame.setRect(renderer.getRect(2));
                    tempFrame.setPage(pageManager.getPage(currentPage));
                    tempFrame.setBackPage(pageManager.getPage(currentPage + 1));
                    tempFrame.setReversed(false);
                    tempFrame.reset();
                    renderer.addDrawable(tempFrame);
                } else {
                    leftFrame.setPage(pageManager.getPage(currentPage));
                    leftFrame.setBackPage(null);
                    leftFrame.setRect(renderer.getRect(1));
                    leftFrame.reset();
                    if (deferredDraw) {
                        renderer.addDrawable(leftFrame);
                    }
                    rightFrame.setPage(pageManager.getPage(currentPage + 1));
                    rightFrame.setBackPage(null);
                    rightFrame.setRect(renderer.getRect(2));
                    rightFrame.setReversed(false);
                    rightFrame.reset();
                    renderer.addDrawable(rightFrame);
                    tempFrame.setRect(renderer.getRect(2));
                    tempFrame.setRect(renderer.getRect(2));
                    tempFrame.setPage(pageManager.getPage(currentPage));
                    tempFrame.setBackPage(null);
                    tempFrame.setReversed(false);
                    tempFrame.reset();
                    renderer.addDrawable(tempFrame);
                }
                dragCurl(touchState);
                this.turnState = 2;
                break;
            }
            case 3: {
                if (pageManager.getPage(currentPage - 1).pageBitmap == null) {
                    pageManager.hitTest(currentPage, currentPage - 1);
                    break;
                }
                renderer.removeDrawable(leftFrame);
                renderer.removeDrawable(rightFrame);
                renderer.removeDrawable(tempFrame);
                GLDrawable localDrawable = leftFrame;
                leftFrame = tempFrame;
                tempFrame = localDrawable;
                if (pageLayoutMode == 2) {
                    leftFrame.setPage(pageManager.getPage(currentPage - 3));
                    leftFrame.setBackPage(null);
                    leftFrame.setRect(renderer.getRect(3));
                    leftFrame.setReversed(false);
                    leftFrame.reset();
                    if (deferredDraw) {
                        renderer.addDrawable(leftFrame);
                    }
                    leftFrame.setPage(pageManager.getPage(currentPage));
                    leftFrame.setBackPage(null);
                    rightFrame.setRect(renderer.getRect(2));
                    rightFrame.reset();
                    renderer.addDrawable(rightFrame);
                    tempFrame.setRect(renderer.getRect(3));
                    tempFrame.setPage(pageManager.getPage(currentPage - 1));
                    tempFrame.setBackPage(pageManager.getPage(currentPage - 2));
                    tempFrame.setReversed(false);
                    tempFrame.reset();
                    renderer.addDrawable(tempFrame);
                } else {
                    leftFrame.setPage(pageManager.getPage(currentPage - 1));
                    leftFrame.setBackPage(null);
                    leftFrame.setRect(renderer.getRect(3));
                    leftFrame.setReversed(true);
                    leftFrame.reset();
                    if (deferredDraw) {
                        renderer.addDrawable(leftFrame);
                    }
                    leftFrame.setPage(pageManager.getPage(currentPage));
                    leftFrame.setBackPage(null);
                    rightFrame.setRect(renderer.getRect(2));
                    rightFrame.reset();
                    renderer.addDrawable(rightFrame);
                    tempFrame.setRect(renderer.getRect(3));
                    tempFrame.setPage(pageManager.getPage(currentPage - 1));
                    tempFrame.setBackPage(null);
                    tempFrame.setReversed(false);
                    tempFrame.reset();
                    renderer.addDrawable(tempFrame);
                }
                dragCurl(touchState);
                this.turnState = 3;
                break;
            }
            case 4: {
                if (pageManager.getPage(currentPage + 1).pageBitmap == null) {
                    pageManager.hitTest(currentPage, currentPage + 1);
                    break;
                }
                renderer.removeDrawable(leftFrame);
                renderer.removeDrawable(rightFrame);
                renderer.removeDrawable(tempFrame);
                GLDrawable localDrawable = rightFrame;
                rightFrame = tempFrame;
                tempFrame = localDrawable;
                if (pageLayoutMode == 2) {
                    // The vertical forward turn in mode 2 fills the left and right rects only when
                    // a previous or a next page exists.
                    if (hasPreviousPage()) {
                        leftFrame.setRect(renderer.getRect(1));
                        leftFrame.setPage(pageManager.getPage(currentPage - 1));
                        leftFrame.setBackPage(null);
                        leftFrame.reset();
                        if (deferredDraw) {
                            renderer.addDrawable(leftFrame);
                        }
                    }
                    if (hasNextPage()) {
                        rightFrame.setPage(pageManager.getPage(currentPage + 2));
                        rightFrame.setBackPage(null);
                        rightFrame.setRect(renderer.getRect(2));
                        rightFrame.setReversed(false);
                        rightFrame.reset();
                        renderer.addDrawable(rightFrame);
                    }
                    tempFrame.setRect(renderer.getRect(2));
                    tempFrame.setPage(pageManager.getPage(currentPage));
                    tempFrame.setBackPage(pageManager.getPage(currentPage + 1));
                    tempFrame.setReversed(false);
                    tempFrame.reset();
                    renderer.addDrawable(tempFrame);
                } else {
                    leftFrame.setRect(renderer.getRect(1));
                    leftFrame.setPage(pageManager.getPage(currentPage));
                    leftFrame.setBackPage(null);
                    leftFrame.reset();
                    if (deferredDraw) {
                        renderer.addDrawable(leftFrame);
                    }
                    rightFrame.setPage(pageManager.getPage(currentPage + 1));
                    rightFrame.setRect(renderer.getRect(2));
                    rightFrame.setReversed(false);
                    rightFrame.reset();
                    renderer.addDrawable(rightFrame);
                    tempFrame.setRect(renderer.getRect(2));
                    tempFrame.setPage(pageManager.getPage(currentPage));
                    tempFrame.setBackPage(null);
                    tempFrame.setReversed(false);
                    tempFrame.reset();
                    renderer.addDrawable(tempFrame);
                }
                this.turnState = 4;
                break;
            }
            default:
                break;
        }
    }

    private void dragCurl(GestureState state) {
        float offsetY = 0.0F;
        lastPoint.set(state.startPoint);
        PointF point = lastPoint;
        // Layout mode 1 stops the point at the anchor. Forward turns keep x ≤ touchDown.x and
        // backward turns x ≥ touchDown.x; turnState 4 keeps y ≥ touchDown.y, and turnState 3 keeps
        // y ≤ touchDown.y.
        if (pageLayoutMode == 1) {
            if (turnState == 2) {
                if (point.x > touchDown.x) {
                    point.x = touchDown.x;
                }
            } else if (turnState == 4) {
                if (point.y < touchDown.y) {
                    point.y = touchDown.y;
                }
            } else if (turnState == 1) {
                if (point.x < touchDown.x) {
                    point.x = touchDown.x;
                }
            } else if (turnState == 3 && point.y > touchDown.y) {
                point.y = touchDown.y;
            }
        } else if (turnState == 1) {
            RectF rect = renderer.getRect(1);
            if (point.x <= rect.left) {
                tempFrame.reset();
                requestRender();
                return;
            }
            if (point.x > rect.right) {
                point.x = rect.right;
            }
        }
        // The offset from the anchor is then reduced by turnAxis. For example, anchor (450, 0) and
        // point (300, 50) give (-150, 0) with turnAxis 3, (0, 50) with turnAxis 2 and (-150, 50)
        // with turnAxis 0.
        float offsetX = point.x - touchDown.x;
        float dy = point.y - touchDown.y;
        if (turnAxis == 1) {
            if (turnState != 2 && turnState != 1) {
                if (turnState == 3 || turnState == 4) {
                    offsetX = 0.0F;
                    offsetY = dy;
                } else {
                    offsetY = dy;
                }
            }
        } else if (turnAxis == 2) {
            offsetX = 0.0F;
            offsetY = dy;
        } else if (turnAxis != 3) {
            offsetY = dy;
        }
        // Horizontal turns move rightFrame and vertical turns move tempFrame. With animation off
        // nothing moves, but a frame is still requested.
        if (ReaderConfig.pageAnimationEnabled && !LocalReadingFlags.isLegacySdk) {
            if (turnState != 3 && turnState != 4) {
                rightFrame.setCurlOffset(offsetX, offsetY);
            } else {
                tempFrame.setCurlOffset(offsetX, offsetY);
            }
        }
        requestRender();
    }

    final boolean isBusy() {
        // sliding is not included; callers that must also stop during auto-scroll test it
        // separately.
        return curlAnimating || zooming || flipping || locked || scrollFinishUp || scrollFinishDown;
    }

    private void handleTapZone(int area) {
        // Zones 0 and 2 go back (horizontally and vertically) and zones 1 and 3 go forward. Zones
        // 4, 5 and -1 prepare nothing, and turnArmed then follows the unchanged turnState.
        switch (area) {
            case 0:
                if (hasPreviousPage() && pageManager.hasPrevious()) {
                    beginFlip(1);
                }
                break;
            case 1:
                if (hasNextPage() && pageManager.hasPrevious()) {
                    if (!loopEnabled && !hasNextPage()) {
                        turnArmed = false;
                        return;
                    }
                    beginFlip(2);
                }
                break;
            case 2:
                if (hasPreviousPage() && pageManager.hasPrevious()) {
                    beginFlip(3);
                }
                break;
            case 3:
                if (hasNextPage() && pageManager.hasPrevious()) {
                    if (!loopEnabled && !hasNextPage()) {
                        turnArmed = false;
                        return;
                    }
                    beginFlip(4);
                }
                break;
            default:
                break;
        }
        if (turnState == 0) {
            turnArmed = false;
        } else {
            turnArmed = true;
        }
    }

    // Returns 0/1 for left/right, 2/3 for the vertical halves, 4 for the center, 5 for the bookmark area, -1 otherwise.
    private int classifyTouch(PointF point, boolean withCenter) {
        // Points are measured from the scene origin. With withCenter set, |x| < width/6 and |y| <
        // height/6 is the centre, and rect 4 is tested next. Otherwise turnAxis 2 splits by the
        // sign of x into zones 2 and 3, turnAxis 3 into 0 and 1, and any other axis splits along
        // the page diagonals.
        int area = 3;
        float width = Math.abs(renderer.getRect(2).width());
        float height = Math.abs(renderer.getRect(2).height());
        if (withCenter && Math.abs(point.x) < width / 6.0F && Math.abs(point.y) < height / 6.0F) {
            area = 4;
        } else if (withCenter && renderer.getRect(4).contains(point.x, point.y)) {
            area = 5;
        } else if (turnAxis == 2) {
            if (!(point.x > 0.0F)) {
                area = 2;
            }
        } else if (turnAxis == 3) {
            area = point.x < 0.0F ? 0 : 1;
        } else {
            // Diagonal rule on a 900 × 1600 page: (300, 400) has |400| ≤ 1600/900 × 300 ≈ 533 and
            // gives 1. (100, −600) lies outside the ±178 band with y < 0 and gives 3. -1 is
            // reached only when neither comparison holds, as with NaN.
            float diagonalY = height / width * point.x;
            if (Math.abs(point.y) <= Math.abs(diagonalY)) {
                if (point.x <= 0.0F) {
                    return 0;
                }
                if (point.x > 0.0F) {
                    return 1;
                }
            } else if (Math.abs(point.y) > Math.abs(diagonalY)) {
                if (point.y >= 0.0F) {
                    return 2;
                }
                if (point.y < 0.0F) {
                    return area;
                }
            }
            area = -1;
        }
        return area;
    }

    public final void refreshPages() {
        // Rebuilds all frames from currentPage and turnState. It needs a page manager and a
        // positive view size, and does nothing otherwise.
        if (pageManager != null && viewWidth > 0 && viewHeight > 0) {
            renderer.removeDrawable(leftFrame);
            renderer.removeDrawable(rightFrame);
            renderer.removeDrawable(tempFrame);
            // Layout mode 1 at page 5: idle gives left 4, right 5 and a turning frame for index
            // -1. turnState 1 gives left 3, turning 4, right 5; turnState 2 gives left 4, turning
            // 5, right 6.
            int turningIndex = currentPage - 1;
            int rightIndex = currentPage;
            if (pageLayoutMode == 1) {
                int leftIndex;
                if (turnState == 1) {
                    leftIndex = turningIndex - 1;
                } else if (turnState == 2) {
                    leftIndex = turningIndex;
                    turningIndex = rightIndex++;
                } else {
                    leftIndex = turningIndex;
                    turningIndex = -1;
                }
                rightFrame.setPage(pageManager.getPage(rightIndex));
                rightFrame.setBackPage(null);
                rightFrame.setReversed(false);
                rightFrame.setRect(renderer.getRect(2));
                rightFrame.reset();
                renderer.addDrawable(rightFrame);
                leftFrame.setPage(pageManager.getPage(leftIndex));
                leftFrame.setBackPage(null);
                leftFrame.setReversed(false);
                leftFrame.setRect(renderer.getRect(1));
                leftFrame.reset();
                // leftFrame and the turning frame are handed to the renderer only when
                // deferredDraw is set.
                if (deferredDraw) {
                    renderer.addDrawable(leftFrame);
                }
                ReaderState turningPage = pageManager.getPage(turningIndex);
                tempFrame.setPage(turningPage);
                if (pageLayoutMode == 2) {
                    tempFrame.setBackPage(turningPage);
                    tempFrame.setReversed(true);
                } else {
                    tempFrame.setBackPage(null);
                    tempFrame.setReversed(false);
                }
                if (turnState != 2 && (turnState != 1 || pageLayoutMode != 2)) {
                    tempFrame.setRect(renderer.getRect(1));
                } else {
                    tempFrame.setRect(renderer.getRect(2));
                }
                tempFrame.reset();
                if (deferredDraw) {
                    renderer.addDrawable(tempFrame);
                }
            } else {
                // Other layout modes at page 5: idle shows page 4 on the left (front and back) and
                // 5 on the right. turnState 1 moves the left to 3 and turnState 2 moves the right
                // to 6; the turning frame is not added.
                if (turnState == 1) {
                    turningIndex--;
                } else if (turnState == 2) {
                    rightIndex++;
                }
                rightFrame.setPage(pageManager.getPage(rightIndex));
                rightFrame.setBackPage(null);
                rightFrame.setReversed(false);
                rightFrame.setRect(renderer.getRect(2));
                rightFrame.reset();
                renderer.addDrawable(rightFrame);
                ReaderState leftPage = pageManager.getPage(turningIndex);
                leftFrame.setPage(leftPage);
                leftFrame.setBackPage(leftPage);
                leftFrame.setReversed(false);
                leftFrame.setRect(renderer.getRect(1));
                leftFrame.reset();
                renderer.addDrawable(leftFrame);
            }
            // The cached page infos are what hasNextPage and hasPreviousPage read.
            rightPageInfo = rightFrame.getBitmapProvider().prevPage;
            leftPageInfo = leftFrame.getBitmapProvider().prevPage;
        }
    }

    public final GLDrawable getRightFrame() {
        return rightFrame;
    }

    public final GLDrawable getLeftFrame() {
        return leftFrame;
    }

    public final void setBackgroundMode(int mode) {
        // Mode 0 gives curl turns limited to horizontal movement (turnAxis 3) and mode 1 curl
        // turns limited to vertical movement (turnAxis 2). Mode 2 gives slide turns and keeps the
        // current turnAxis; other values change nothing.
        switch (mode) {
            case 0:
                turnMode = 1;
                turnAxis = 3;
                break;
            case 1:
                turnMode = 1;
                turnAxis = 2;
                break;
            case 2:
                turnMode = 0;
                break;
            default:
                break;
        }
    }

    /**
     * Exactly one of the two flags is set, and isBusy reports busy until onBeforeDraw() finishes the animator
     * and clears both.
     */
    private void handleEdgeTap(boolean show) {
        // The right page's renderer is enabled when show is true and disabled otherwise. The
        // actual hasBookmark write waits for that renderer's isReady in onBeforeDraw.
        rightFrame.getBitmapProvider().renderer.setEnabled(show);
        if (show) {
            scrollFinishUp = true;
            scrollFinishDown = false;
        } else {
            scrollFinishDown = true;
            scrollFinishUp = false;
        }
        requestRender();
    }

    private boolean hasPreviousPage() {
        boolean result = true;
        // Layout mode 2 needs a left page whose progress starts after 0, and it refuses without a
        // message. Other modes need right-page progress starting after 0 and show the first-page
        // toast when it does not; missing page info refuses without a message.
        if (pageLayoutMode == 2 && leftPageInfo != null) {
            if (leftPageInfo.progress.from <= 0) {
                result = false;
            }
        } else if (pageLayoutMode == 2 && leftPageInfo == null) {
            result = false;
        } else if (rightPageInfo != null && rightPageInfo.progress != null) {
            if (rightPageInfo.progress.from <= 0) {
                ToastUtil.show(context.getString(R.string.already_arrived_first_page));
                result = false;
            }
        } else {
            result = false;
        }
        return result;
    }

    private boolean hasNextPage() {
        boolean result;
        // Refuses when the right page info or its progress is missing, or when hasPendingSave is
        // set. In that last case it also shows the end-of-book prompt (when the singleBookPack
        // setting is on and the context is a BookReadActivity) or else the last-page toast.
        if (rightPageInfo != null && rightPageInfo.progress != null) {
            if (!rightPageInfo.hasPendingSave) {
                result = true;
            } else {
                if (ConfigUtil.getBoolean("singleBookPack", Boolean.valueOf(false))) {
                    if (context instanceof BookReadActivity) {
                        ((BookReadActivity) context).showEndOfBookPrompt();
                    }
                } else {
                    ToastUtil.show(context.getString(R.string.already_arrived_last_page));
                }
                result = false;
            }
        } else {
            result = false;
        }
        return result;
    }

    public final ReaderState getRightPageInfo() {
        return rightPageInfo;
    }

    public final void setPageRenderer(Refreshable listener) {
        this.clickListener = listener;
    }

    public final void reloadIfReady() {
        // Re-applies currentPage, rebuilding the frames, only once the book is open.
        if (pageManager.isBookOpened()) {
            setCurrentPage(currentPage);
        }
    }

    // Turns the page as if the reader had tapped the leading or trailing edge.
    final void turnPageFromEdge(boolean forward) {
        if (ReadingSession.isActive()) {
            ReadingSession.finish();
        }
        // Synthesizes a tap at an edge of the view and then follows the turn path of onTap. Zones
        // 4 and 5 get no special handling here: handleTapZone simply prepares nothing for them.
        if (!isBusy() && !sliding) {
            pageRect = renderer.getRect(2);
            altPageRect = renderer.getRect(1);
            float y;
            float x;
            // pageTurnMode 3 uses the top or bottom middle, and other modes the left or right
            // middle. On a 1080 × 1920 view a forward turn starts at (1080, 960) and a backward
            // one at (0, 960).
            if (ReaderConfig.pageTurnMode == 3) {
                x = getWidth() / 2;
                y = forward ? getHeight() : 0.0F;
            } else {
                x = forward ? getWidth() : 0.0F;
                y = getHeight() / 2;
            }
            touchState.startPoint.set(x, y);
            renderer.mapToScene(touchState.startPoint);
            touchState.startScale = 0.2F;
            downPoint.y = 0.0F;
            downPoint.x = 0.0F;
            turnArmed = false;
            firstMove = true;
            dragActive = false;
            // A pending long-press bookmark jump is consumed here just as in onTap.
            if (bookmarkPending) {
                bookmarkPending = false;
                longPressed = false;
                ReaderState nextPage = pageManager.getPage(currentPage + 1);
                if (nextPage != null && nextPage.bookmark != null) {
                    NativeJeb.JEBGotoBookmarkPage(nextPage.bookmark.paragraph_index,
                            nextPage.bookmark.element_index, nextPage.bookmark.char_index);
                    NativeJeb.JEBGetReadProgressInfo(nextPage.progress);
                }
            }
            // dragActive was cleared above, so this block always runs once the view is not busy.
            if (!dragActive) {
                touchDown.set(touchState.startPoint);
                int tapArea = classifyTouch(touchDown, true);
                if (turnMode == 1) {
                    handleTapZone(tapArea);
                    if (turnArmed && turnState != 0) {
                        startCornerFlip();
                        dragActive = true;
                    }
                } else if (turnMode == 0) {
                    snapPage();
                    if (turnArmed && (turnState == 1 || turnState == 2)) {
                        startSlideBack();
                        dragActive = true;
                    }
                }
            }
        }
    }

    public final void setMaskView(MaskView view) {
        this.maskView = view;
    }

    @Override
    public final boolean a() {
        // Reports whether a drag, lock, suspension or auto-scroll is active; suspended is read
        // only here.
        return dragActive || locked || suspended || sliding;
    }

    @Override
    public final void a(MotionEvent event) {
        // Forwards a release to onTouchUp except during auto-scroll.
        if (!sliding) {
            onTouchUp(event);
        }
    }

    public final void setSuspended(boolean suspended) {
        this.suspended = suspended;
    }

    private void finishAutoScroll() {
        // Each call either ends auto-scroll, once the scroll point reaches the renderer's bottom,
        // or lowers the point's y by scaleToView(1.4) and redraws. onBeforeDraw calls it once per
        // unpaused frame.
        if (touchState.startPoint.y <= renderer.getBottom()) {
            // Ending folds the turning frame away, rebuilds the idle layout and starts a
            // DelayedRedrawTask thread. currentPage is not changed here, because startAutoScroll
            // already advanced it.
            tempFrame.setRect(renderer.getRect(1));
            tempFrame.setReversed(true);
            tempFrame.reset();
            renderer.removeDrawable(tempFrame);
            if (!deferredDraw) {
                renderer.removeDrawable(leftFrame);
            }
            turnState = 0;
            dragActive = false;
            sliding = false;
            refreshPages();
            requestRender();
            rightPageInfo = rightFrame.getBitmapProvider().prevPage;
            leftPageInfo = leftFrame.getBitmapProvider().prevPage;
            new Thread(new DelayedRedrawTask(this)).start();
        } else {
            touchState.startPoint.y -= renderer.scaleToView(1.4F);
            tempFrame.setScrollPoint(touchState.startPoint);
            requestRender();
        }
    }

    public final void startAutoScroll() {
        // The scroll point starts at autoScrollStartY, mapped into scene space.
        touchState.startPoint.set(0.0F, ReaderConfig.autoScrollStartY);
        renderer.mapToScene(touchState.startPoint);
        // Nothing starts without a next page, and hasNextPage may show its toast or prompt
        // instead.
        if (hasNextPage()) {
            beginTurn(2);
            sliding = true;
            dragActive = true;
            requestRender();
            int previousPage = this.currentPage;
            // currentPage advances at the start of the scroll, and the page manager is told now.
            this.currentPage++;
            pageManager.scrollBy(previousPage, this.currentPage);
        }
    }

    public final void resetAutoScroll() {
        // Stops auto-scroll at once wherever it is and also clears the pause and drag flags.
        // Unlike finishAutoScroll, it starts no DelayedRedrawTask.
        tempFrame.setRect(renderer.getRect(1));
        tempFrame.setReversed(true);
        tempFrame.reset();
        renderer.removeDrawable(tempFrame);
        if (!deferredDraw) {
            renderer.removeDrawable(leftFrame);
        }
        turnState = 0;
        dragActive = false;
        sliding = false;
        autoScrollPaused = false;
        autoScrollDragged = false;
        refreshPages();
        requestRender();
        rightPageInfo = rightFrame.getBitmapProvider().prevPage;
        leftPageInfo = leftFrame.getBitmapProvider().prevPage;
    }

    /**
     * Clearing the pause lets onBeforeDraw() keep ticking. The call below either finishes the scroll or steps
     * it once.
     */
    public final void cancelAutoScroll() {
        // Clearing autoScrollDragged means a later plain release during this scroll shows the
        // controls instead of resuming.
        autoScrollDragged = false;
        autoScrollPaused = false;
        finishAutoScroll();
    }
}
