/*
 * An overlay image view that handles text selection on a rendered reading page and draws the
 * selection with its handles and magnifiers. setTouchPoint followed by setSelectionMenuShown(true)
 * starts a selection: it asks NativeJeb for rectangles at that point, builds the bubble menu and
 * copies the rectangles into selectionRects. onTouchEvent then moves the anchor points or handles,
 * re-queries NativeJeb, and at ACTION_UP places the handles and shows the bubble. onDraw renders
 * the page through pageRenderer and PageRenderer.instance, paints fills, edge bars, handles and a
 * magnifier, then copies the result to the view. setBubbleView and setPageRenderer are expected
 * before a selection starts, because both are dereferenced during it.
 */
package com.weltetia.app.reader.localreading;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elnonex.jebkit.NativeJeb;
import com.elnonex.jebkit.SelectRect;
import com.weltetia.app.reader.ch360shoujizhushou.d30009886.R;
import com.weltetia.app.reader.helpers.ImageDecoder;
import com.weltetia.app.reader.util.ScreenUtils;
import com.weltetia.app.reader.util.ui.view.JdBubbleFloatingView;

import java.util.ArrayList;
import java.util.Iterator;

//放大显示处理
public class MaskView extends ImageView implements GestureDetector.OnGestureListener {
	/**
	 * Page number passed to pageRenderer.getPage in onDraw; it is set through setPageIndex.
	 */
	int pageIndex;

	/**
	 * Supplies the ReaderState in onDraw; while it is null, the rendered bitmap is null and
	 * nothing of the selection is drawn.
	 */
	PageOperations pageRenderer;

	/**
	 * RectF copies of selectRects, refilled by rebuildSelectionRects. Its size decides whether
	 * onDraw paints anything and whether ACTION_UP closes the selection.
	 */
	ArrayList selectionRects = new ArrayList<>();

	/**
	 * Last touch point, clamped to selectionBounds in onTouchEvent; setSelectionMenuShown(true)
	 * also uses it as the anchor of a new selection.
	 */
	int touchX, touchY;
	/**
	 * Selection anchors that are passed back to NativeJeb while a handle is dragged. ACTION_UP
	 * swaps the two pairs when startY > endY, so afterwards the start is never below the end.
	 */
	private int startX, startY, endX, endY;
	/**
	 * Taken from LocalReadingColors.fontSize with a floor of 25; it scales the magnifier frame
	 * bitmap and offsets the fallback end point when no rectangles are found.
	 */
	private int magnifierRadius = 20;
	private Paint selectFillPaint, selectStrokePaint; 

	/**
	 * magnifierFrameDrawable is the source image that is scaled into magnifierBitmapDrawable; the
	 * other three are drawn directly with bounds computed at draw time.
	 */
	private Drawable leftHandleDrawable, rightHandleDrawable, magnifierDrawable, magnifierFrameDrawable;
	/**
	 * clickPending means a tap or word selection still needs resolving: ACTION_UP re-queries and
	 * onDraw shows the round magnifier instead of edge bars. selectionActive gates ACTION_MOVE
	 * handling, and dragging gates the framed magnifier. While magnifierEnabled is false,
	 * showMagnifierAt does nothing and onDraw draws the framed magnifier instead.
	 */
	private boolean clickPending = false, selectionActive = false, dragging = false, bubbleEnabled = true, magnifierEnabled = false;
	/**
	 * Says which handle the current gesture moves; ACTION_DOWN sets it by hit-testing the enlarged
	 * handle rectangles.
	 */
	private boolean draggingStartHandle = false, draggingEndHandle = false;
	/**
	 * Set by setStartHandlePosition and setEndHandlePosition; a handle is drawn only while its
	 * flag is true.
	 */
	private boolean startHandleVisible = false, endHandleVisible = false;

	/**
	 * Base insets at magnifierBaseSize; they are multiplied by the same factor as the frame bitmap
	 * to give magnifierInsetPxX and magnifierInsetPxY.
	 */
	private static float magnifierInsetX = 13, magnifierInsetY = 14;//圆形放大原图与背景图的间距
	private int magnifierInsetPxX = (int)magnifierInsetX ;
	private int magnifierInsetPxY = (int)magnifierInsetY ;
	/**
	 * Divisor in the frame scale f1 = 1.5 × magnifierRadius / 88. For example, radius 25 gives
	 * about 0.426 and radius 44 gives 0.75.
	 */
	private static float magnifierBaseSize = 88;
	/**
	 * Handle rectangles in view coordinates, written by the set*HandlePosition methods and read by
	 * ACTION_DOWN and onDraw.
	 */
	private Rect startHandleRect = new Rect(), endHandleRect = new Rect();
	/**
	 * Text area computed from the LocalReadingColors margins and screen size; touches outside it
	 * are clamped to its edges.
	 */
	private Rect selectionBounds = new Rect();
	/**
	 * Frame bitmap scaled by f1; its width and height place both the framed magnifier in onDraw
	 * and the popup in showMagnifierAt.
	 */
	private BitmapDrawable magnifierBitmapDrawable;
	private GestureDetector gestureDetector;
	/**
	 * Raw rectangles returned by NativeJeb; the first element supplies the start point and the
	 * last element supplies the end point.
	 */
	private SelectRect selectRects[];
	private JdBubbleFloatingView m_bubbleView;
	/**
	 * The clip path is a circle of radius 100 centred at (100,100), so it fits a 200×200 box. The
	 * round path is rebuilt on each framed-magnifier draw.
	 */
	private Path magnifierClipPath = new Path(), magnifierRoundPath = new Path();
	/**
	 * Both matrices scale by 1.5, the magnification used by both magnifiers.
	 */
	private Matrix magnifierMatrix = new Matrix(),magnifierBitmapMatrix = new Matrix();
	/**
	 * Set to null by dismissMagnifier and rebuilt lazily by showMagnifierAt through initMagnifier.
	 */
	private PopupWindow magnifierPopup;
	Context context;
	PageView pageView;
	/**
	 * Each of the three constructors ends in initView, so resources, paints and the magnifier are
	 * ready however the view is created.
	 */
	public MaskView(Context paramContext)
	{
		super(paramContext);
		initView(paramContext);
	}

	public MaskView(Context paramContext, AttributeSet paramAttributeSet)
	{
		super(paramContext, paramAttributeSet);
		initView(paramContext);
	}

	public MaskView(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
	{
		super(paramContext, paramAttributeSet, paramInt);
		initView(paramContext);
	}
	
	 public final void setBubbleView(JdBubbleFloatingView paramBubbleFloatingView)
	  {	   
	    this.m_bubbleView = paramBubbleFloatingView;
	  }
	 /**
	  * Closing the selection here hides the bubble and dismisses the popup before the view leaves
	  * the window.
	  */
	 @Override
	  protected void onDetachedFromWindow()
	  {
	    setSelectionMenuShown(false);
	    super.onDetachedFromWindow();
	  }
	/**
	 * Also writes the display density into the static ScreenUtils.density.
	 */
	private void initView(Context paramContext)
	{
		context=paramContext;
		ScreenUtils.density = paramContext.getResources().getDisplayMetrics().density;
		// The circle fits a 200×200 box; onDraw shifts the canvas by 100 on each axis so the
		// circle centres on the magnifier point.
		magnifierClipPath.addCircle(100.0F, 100.0F, 100.0F, Path.Direction.CW);
		magnifierMatrix.setScale(1.5F,1.5F);
		magnifierBitmapMatrix.setScale(1.5F,1.5F);
		// Flag 1 is Paint.ANTI_ALIAS_FLAG. Both paints use the same colour value; alpha 65 gives a
		// translucent fill and alpha 250 gives near-opaque edge bars.
		selectFillPaint = new Paint(1);
		selectFillPaint.setColor(3390167);		
		selectFillPaint.setAlpha(65);
		selectFillPaint.setStyle(Paint.Style.FILL);
		selectStrokePaint = new Paint(1);
		selectStrokePaint.setColor(3390167);
		selectStrokePaint.setAlpha(250);
		selectStrokePaint.setStyle(Paint.Style.FILL_AND_STROKE);

		this.leftHandleDrawable = paramContext.getResources().getDrawable(R.drawable.select_handle_left);
		this.rightHandleDrawable = paramContext.getResources().getDrawable(R.drawable.select_handle_right);
		this.magnifierDrawable = paramContext.getResources().getDrawable(R.drawable.magnifier);

		// onTouchEvent feeds this detector first. Of the listener callbacks below, only
		// onSingleTapUp returns true.
		this.gestureDetector = new GestureDetector(this);

		// Must run after context is set, because initMagnifier reads resources through it.
		initMagnifier();
	}
	/**
	 * Sets the anchor that the next setSelectionMenuShown(true) uses, so it should be called
	 * before that.
	 */
	public final void setTouchPoint(Point paramPoint)
	{
		this.touchX = paramPoint.x;
		this.touchY = paramPoint.y;
	}
	/**
	 * Clears the list first. A null or empty selectRects leaves the list empty, which makes onDraw
	 * draw nothing and makes ACTION_UP close the selection.
	 */
	private void rebuildSelectionRects() {
		this.selectionRects.clear();
		if ((this.selectRects != null) && (this.selectRects.length > 0)) {
			int i = this.selectRects.length;
			for (int j = 0;j<i;j++){
				SelectRect localSelectRect = this.selectRects[j];
				RectF localRectF1 = new RectF(localSelectRect.xStart, localSelectRect.yStart,localSelectRect.xEnd, localSelectRect.yEnd);
				this.selectionRects.add(localRectF1);
			}

		}
	}
	 /**
	  * Both branches recompute selectionBounds. true starts a selection at touchX/touchY; false
	  * clears all state and hides the view, the bubble and the popup.
	  */
	 public final void setSelectionMenuShown(boolean paramBoolean)
	  {
	    this.selectionBounds.set(LocalReadingColors.marginLeft, LocalReadingColors.marginTop, 
	      LocalReadingColors.screenWidth - LocalReadingColors.marginRight, 
	      LocalReadingColors.screenHeight - LocalReadingColors.marginBottom);
	    if (paramBoolean)
	    {
	      // The menu layout is inflated again on every call, and all four buttons share
	      // menuClickListener.
	      LinearLayout localView = (LinearLayout)LayoutInflater.from(this.context).inflate(R.layout.item_jd_popwindow_view, null, false);
	      TextView localTextView1 = (TextView)localView.findViewById(R.id.button_1);
	      localTextView1.setText(this.context.getString(R.string.copy));
	      localTextView1.setOnClickListener(this.menuClickListener);
	      TextView localTextView2 = (TextView)localView.findViewById(R.id.button_3);
	      localTextView2.setText(this.context.getString(R.string.notes));
	      localTextView2.setOnClickListener(this.menuClickListener);
	      TextView localTextView3 = (TextView)localView.findViewById(R.id.button_4);
	      localTextView3.setText(this.context.getString(R.string.comment));
	      localTextView3.setOnClickListener(this.menuClickListener);
	      TextView localTextView4 = (TextView)localView.findViewById(R.id.button_2);
	      localTextView4.setText(this.context.getString(R.string.share));
	      localTextView4.setOnClickListener(this.menuClickListener);
	      // m_bubbleView is used here without a null check, so setBubbleView must have been called
	      // before a true call.
	      this.m_bubbleView.setBubbleContent(localView);
	      this.m_bubbleView.setArrowDownRes(R.drawable.reading__text_selector_view__down_arrow);
	      this.m_bubbleView.setArrowUpRes(R.drawable.reading__text_selector_view__up_arrow);
	      this.m_bubbleView.setArrowMargins(LocalReadingColors.marginLeft, ScreenUtils.dp2px(3.3333F), LocalReadingColors.marginRight, ScreenUtils.dp2px(5.77777F));
	      clickPending = false;
	      selectionActive = false;
	      dragging = false;
	      // Clears the native selection before asking for rectangles at the touch point, so
	      // earlier rectangles are not carried over.
	      NativeJeb.JEBClearSelectRectangle();
	      this.selectRects = NativeJeb.JEBOnMouseClick(this.touchX,this.touchY);
	      
	      // For example, a font size of 18 is raised to the floor and gives radius 25.
	      this.magnifierRadius = LocalReadingColors.fontSize;
	      if (this.magnifierRadius < 25)
	        this.magnifierRadius = 25;
	      
	      // With no rectangles, the fallback is a square from the touch point. For example, touch
	      // (100,200) with radius 25 gives end (125,225).
	      if ((this.selectRects == null) || (this.selectRects.length <= 0)) {
	        this.endX = (this.touchX + this.magnifierRadius);
	        this.endY = (this.touchY + this.magnifierRadius);
	        this.startX = this.touchX;
	        this.startY = this.touchY;
	      }
	      else {
	        // Snaps both the touch point and the start to the first rectangle's top-left corner,
	        // and the end to the last rectangle's xEnd and yEnd.
	        this.touchX = (this.startX = this.selectRects[0].xStart);
	        this.touchY = (this.startY = this.selectRects[0].yStart);
	        this.endX = this.selectRects[(-1 + this.selectRects.length)].xEnd;
	        this.endY = this.selectRects[(-1 + this.selectRects.length)].yEnd;
	      }

	      // Recomputes the scaled frame size because the radius may have changed with the font
	      // size. The bitmap is rebuilt only when one already exists and its height differs from
	      // (int) f2.
	      float f1 = 1.5F * this.magnifierRadius / magnifierBaseSize;
	      float f2 =  this.magnifierFrameDrawable.getIntrinsicHeight() * f1;
	      if ((this.magnifierBitmapDrawable != null) && (this.magnifierBitmapDrawable.getBitmap().getHeight() != (int) f2))
	      {
	        try
	        {
	          // The old bitmap is recycled before it is replaced, and the intermediate bitmap from
	          // drawableToBitmap is recycled after scaling. A failure is printed and the previous
	          // drawable is kept.
	          if ((this.magnifierBitmapDrawable.getBitmap() != null) && (!this.magnifierBitmapDrawable.getBitmap().isRecycled())) {
	            this.magnifierBitmapDrawable.getBitmap().recycle();
	          }
	     
	          float f3 =  this.magnifierFrameDrawable.getIntrinsicWidth() * f1;
	          // For example, with f1 = 0.75 the insets become 9 (13 × 0.75 = 9.75) and 10 (14 ×
	          // 0.75 = 10.5).
	          this.magnifierInsetPxX = ((int)(magnifierInsetX * f1));
	          this.magnifierInsetPxY = ((int)(magnifierInsetY * f1));
	          Bitmap localBitmap1 = ImageDecoder.drawableToBitmap(this.magnifierFrameDrawable);
	          Bitmap localBitmap2 = ImageDecoder.scaleBitmap(localBitmap1, (int)f3, (int)f2);
	          this.magnifierBitmapDrawable = new BitmapDrawable(localBitmap2);
	          localBitmap1.recycle();
	        }
	        catch (Exception localException)
	        {
	          localException.printStackTrace();
	        }
	      }

	      // clickPending makes onDraw show the round magnifier and makes ACTION_UP re-query
	      // NativeJeb. The handles stay hidden until ACTION_UP positions them.
	      clickPending = true;
	      selectionActive = true;
	      this.dragging = true;
	      this.startHandleVisible = false;
	      this.endHandleVisible = false;

	      // Hides the bubble while the selection is being made; ACTION_UP shows it again.
	      updateBubble();
	      rebuildSelectionRects();
	      TapSimulatorThread localTapSimulatorThread = new TapSimulatorThread(this);
	      localTapSimulatorThread.start();
	    }
	    else {

	      // Resetting every flag here and setting the view to GONE ends the selection; the popup
	      // is dismissed and will be rebuilt on demand.
	      selectRects = null; 
	      selectionRects.clear();
	      startHandleVisible = false;
	      endHandleVisible = false; 
	      this.draggingStartHandle = false;
	      this.draggingEndHandle = false;
	      this.clickPending = false;
	      this.selectionActive = false;
	      this.dragging = false;
	      this.setVisibility(View.GONE);
	      this.updateBubble();
	      this.dismissMagnifier();
	    }

	    // Both branches finish with neither handle being dragged.
	    this.draggingStartHandle = false;
	    this.draggingEndHandle = false;
	  }
	 private View.OnClickListener menuClickListener = new SelectionClickListener(this);

	/**
	 * The detector sees each event first. When it consumes the event (a single tap closes the
	 * selection), nothing else runs. The method always returns true, so the view keeps receiving
	 * the rest of the gesture.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent paramMotionEvent)
	{    	
		if (!this.gestureDetector.onTouchEvent(paramMotionEvent))
		{
			touchX = (int)paramMotionEvent.getX();
			touchY = (int)paramMotionEvent.getY();
			
			// For example, with bounds.left = 30 a touch at x = 10 becomes 30; each axis is
			// clamped separately.
			if (!this.selectionBounds.contains(this.touchX, this.touchY)){
				if (this.touchX < this.selectionBounds.left)
					this.touchX = this.selectionBounds.left;
				
				if (this.touchX > this.selectionBounds.right)
					this.touchX = this.selectionBounds.right;
				
				if (this.touchY < this.selectionBounds.top)
					this.touchY = this.selectionBounds.top;
				
				if (this.touchY > this.selectionBounds.bottom)
					this.touchY = this.selectionBounds.bottom;
			}
			
			switch (paramMotionEvent.getAction()){
			case  MotionEvent.ACTION_UP:
			case  MotionEvent.ACTION_CANCEL:
				// With no rectangles, the selection is closed, but the rest of this case still
				// runs.
				if (selectionRects.size() <= 0)
					setSelectionMenuShown(false);

				// When no handle is being dragged, the end point follows the release point.
				if ((!this.draggingStartHandle) && (!this.draggingEndHandle))
				{
					this.endX = this.touchX;
					this.endY = this.touchY;
				}
				// For an unresolved tap, the rectangles are queried again at the release point and
				// the handles go to the first and last rectangle, or to the stored anchors if none
				// are returned.
				if (this.clickPending)
				{
					NativeJeb.JEBClearSelectRectangle();
					this.selectRects = NativeJeb.JEBOnMouseClick(this.touchX,this.touchY);
					if ((this.selectRects != null) && (this.selectRects.length > 0))
					{
						setStartHandlePosition(this.selectRects[0].xStart, this.selectRects[0].yStart);
						setEndHandlePosition(this.selectRects[(-1 + this.selectRects.length)].xEnd, 
								this.selectRects[(-1 + this.selectRects.length)].yEnd);
					}
					else
					{
						setStartHandlePosition(this.startX, this.startY);
						setEndHandlePosition(this.endX, this.endY);
					}
				}
				// End of gesture: clearing clickPending switches onDraw from the round magnifier
				// to the edge bars.
				this.dragging = false;
				this.selectionActive = false;
				this.clickPending = false;
				this.draggingStartHandle = false;
				this.draggingEndHandle = false;
				// For example, start (50,300) with end (200,120) becomes start (200,120) with end
				// (50,300).
				if (this.startY > this.endY)
				{
					int i2 = this.startX;
					this.startX = this.endX;
					this.endX = i2;
					int i1 = this.startY;
					this.startY = this.endY;
					this.endY = i1;
				}
				this.dismissMagnifier();
				// The bubble is shown around selectionRects unless it is disabled or no bubble
				// view has been set.
				if ((!this.bubbleEnabled) || (this.m_bubbleView == null))
					break;

				this.m_bubbleView.showBubbles(this.selectionRects, true);
				break;
			case MotionEvent.ACTION_DOWN:
			{
				
					// The hit areas are the handle rectangles widened by one handle width on each
					// side and heightened by half a handle height, passed through
					// ScreenUtils.px2dp. There is no break, so this case continues into
					// ACTION_MOVE with the down point.
					this.clickPending = false;
					this.dragging = true;
					this.selectionActive = true;
					this.draggingStartHandle = false;
					this.draggingEndHandle = false;

					Rect localRect1 = new Rect(this.startHandleRect);
					
					localRect1.left -= ScreenUtils.px2dp(this.leftHandleDrawable.getIntrinsicWidth());
					localRect1.right += ScreenUtils.px2dp(this.leftHandleDrawable.getIntrinsicWidth());
					localRect1.top -= ScreenUtils.px2dp(this.leftHandleDrawable.getIntrinsicHeight() / 2);
					localRect1.bottom += ScreenUtils.px2dp(this.leftHandleDrawable.getIntrinsicHeight() / 2);
					Rect localRect2 = new Rect(this.endHandleRect);
					localRect2.left -= ScreenUtils.px2dp(this.rightHandleDrawable.getIntrinsicWidth());
					localRect2.right += ScreenUtils.px2dp(this.rightHandleDrawable.getIntrinsicWidth());
					localRect2.top -= ScreenUtils.px2dp(this.rightHandleDrawable.getIntrinsicHeight() / 2);
					localRect2.bottom += ScreenUtils.px2dp(this.rightHandleDrawable.getIntrinsicHeight() / 2);
					// The start handle is tested first, so where the two enlarged areas overlap,
					// the start handle wins.
					if (localRect1.contains(this.touchX, this.touchY))
					{
						this.draggingStartHandle = true;
						this.startX = this.touchX;
						this.startY = this.touchY;
						}
					else if (localRect2.contains(this.touchX, this.touchY))
					{
						this.draggingEndHandle = true;
						this.endX = this.touchX;
						this.endY = this.touchY;
						}
					else
					{
						// A touch outside both handles starts a new selection anchored at the
						// touch point and hides both handles.
						NativeJeb.JEBClearSelectRectangle();
						this.startX = this.touchX;
						this.startY = this.touchY;
						this.startHandleVisible = false;
						this.endHandleVisible = false;
					}
					updateBubble();
					dismissMagnifier();
				}
			case MotionEvent.ACTION_MOVE:
				// Only runs while selectionActive is true, which ACTION_DOWN and
				// setSelectionMenuShown(true) set.
				if (selectionActive) {
					
					if (draggingStartHandle){
						// The native query gets the unclamped event position with the fixed end
						// anchor, while startX and startY store the clamped touch point.
						this.selectRects = NativeJeb.JEBOnMouseSelectRectangle((int)paramMotionEvent.getX(), ((int)paramMotionEvent.getY()), this.endX, this.endY);
						new StringBuilder().append("NativeJeb.JEBOnMouseSelectRectangle event.getX() = ").append(paramMotionEvent.getX()).append(" event.getY() = ").append(paramMotionEvent.getY()).append(" mEndX = ").append(this.endX).append(" mEndY = ").append(this.endY);
						this.startX = this.touchX;
						this.startY = this.touchY;
						if (this.selectRects != null && this.selectRects.length > 0){	
							setStartHandlePosition(this.selectRects[0].xStart, this.selectRects[0].yStart);
							setEndHandlePosition(this.selectRects[(-1 + this.selectRects.length)].xEnd, this.selectRects[(-1 + this.selectRects.length)].yEnd);
						}else{						
							setStartHandlePosition(this.startX, this.startY);
							setEndHandlePosition(this.endX, this.endY);
						}
						rebuildSelectionRects();
						showMagnifierAt(this.touchX, this.touchY);
					}else if (draggingEndHandle){						
						// Mirrors the start-handle case: the start anchor is fixed and the end
						// follows the event position.
						this.selectRects = NativeJeb.JEBOnMouseSelectRectangle(this.startX, this.startY, (int)paramMotionEvent.getX(), (int)paramMotionEvent.getY());
						this.endX = this.touchX;
						this.endY = this.touchY;
						if (this.selectRects != null && this.selectRects.length > 0){
							setEndHandlePosition(this.selectRects[(-1 + this.selectRects.length)].xEnd, this.selectRects[(-1 + this.selectRects.length)].yEnd);
							setStartHandlePosition(this.selectRects[0].xStart, this.selectRects[0].yStart);
						}else{
							setEndHandlePosition(this.endX, this.endY);
							setStartHandlePosition(this.startX, this.startY);
						}
						rebuildSelectionRects();
						showMagnifierAt(this.touchX, this.touchY);
					}else{
						// With no handle held, each move makes a word query at the current point
						// and sets clickPending, so the release re-queries and onDraw shows the
						// round magnifier.
						this.selectRects = NativeJeb.JEBOnMouseClick((int)paramMotionEvent.getX(), ((int)paramMotionEvent.getY()));
						this.startX = this.touchX;
						this.startY = this.touchY;
						this.clickPending = true;
						rebuildSelectionRects();
					}
					this.dragging = true;
				}
				
			break;
			}
			// Redraws after every event the detector did not consume.
			invalidate();
		}

		return true;
	}

	/**
	 * Nothing is drawn unless selectionRects has entries. Overlays are painted into the bitmap
	 * returned by renderPage, which is then copied to this view's canvas.
	 */
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);

		if (this.selectionRects.size() > 0) {
			Object localObject3;
			if (this.pageRenderer != null){
				ReaderState localRendererState = this.pageRenderer.getPage(this.pageIndex);
				localObject3 = PageRenderer.instance.renderPage(localRendererState, false);
			}else 
				localObject3 = null;
			

			if (localObject3 != null && !((Bitmap)localObject3).isRecycled()) {

				Canvas canvas1 = new Canvas((Bitmap)localObject3);
				ReaderState readerState = this.pageRenderer.getPage(this.pageIndex);

				if ((readerState != null) && (readerState.pageBitmap != null) && (!readerState.pageBitmap.isRecycled())){
					// The page bitmap is drawn onto the rendered bitmap before the selection
					// overlays are painted on top.
					canvas1.drawBitmap( PageRenderer.instance.getPageBitmap(), 0.0F, 0.0F, null);					
					

					RectF localRectF8;
					// Fills each rectangle with the translucent paint; the drawRect call sits in
					// the loop's update clause.
					for (Iterator localIterator = this.selectionRects.iterator(); localIterator.hasNext(); canvas1.drawRect(localRectF8, this.selectFillPaint))
						localRectF8 = (RectF)localIterator.next();		
					
					// After a tap is resolved, 2dp bars mark the left edge of the first rectangle
					// and the right edge of the last one.
					if ((!this.clickPending) && (this.selectionRects != null) && (this.selectionRects.size() > 0)){
						RectF firstRect = (RectF)this.selectionRects.get(0);
						RectF leftLine = new RectF(firstRect.left - ScreenUtils.dp2px(2), firstRect.top, firstRect.left, firstRect.bottom);//选中左边线
						canvas1.drawRect(leftLine, this.selectStrokePaint);
						RectF lastRect = (RectF)this.selectionRects.get(-1 + this.selectionRects.size());
						RectF rightLine = new RectF(lastRect.right, lastRect.top,lastRect.right + ScreenUtils.dp2px(2), lastRect.bottom);//选中右边线
						canvas1.drawRect(rightLine, this.selectStrokePaint);
					}
					

					// The first translate centres the clip circle at (magnifierX, magnifierY); the
					// second maps the touch point, scaled 1.5, to that centre. For example, touch
					// (300,400) gives a second shift of (−350,−500), and 1.5 × (300,400) +
					// (−350,−500) = (100,100), the circle's centre.
					if (this.clickPending){
						int magnifierX = (int)(this.touchX - 25.0F);
						int magnifierY =(int)(this.touchY - 100.0F - ScreenUtils.dp2px(20) );
						canvas1.save();
						
						canvas1.translate(magnifierX - 100.0F, magnifierY - 100.0F);				
						canvas1.clipPath(this.magnifierClipPath);
						canvas1.translate(100.0F - this.touchX * 1.5f, 100.0F - this.touchY * 1.5f);
						canvas1.drawBitmap((Bitmap)localObject3, this.magnifierMatrix, null);
						canvas1.restore();			
						// The frame drawable is centred on the same point as the circle, sized
						// from its intrinsic dimensions through px2dp.
						Rect localRect4 = new Rect();
						localRect4.left = (magnifierX - ScreenUtils.px2dp(this.magnifierDrawable.getIntrinsicWidth()) / 2);
						localRect4.right = (magnifierX + ScreenUtils.px2dp(this.magnifierDrawable.getIntrinsicWidth()) / 2);
						localRect4.top = (magnifierY - ScreenUtils.px2dp(this.magnifierDrawable.getIntrinsicHeight()) / 2);					
						localRect4.bottom = (ScreenUtils.px2dp(this.magnifierDrawable.getIntrinsicHeight()) / 2 + magnifierY);
						this.magnifierDrawable.setBounds(localRect4);
						this.magnifierDrawable.draw(canvas1);
					}
				

					// The composed bitmap is copied to the view, and the bookmark is drawn over it
					// when the page has one.
					canvas.drawBitmap((Bitmap)localObject3, 0.0F, 0.0F, null);
					
					if (readerState.hasBookmark)
						PageRenderer.instance.drawTo(canvas);

					// The framed magnifier sits 90 px above the touch point and flips below it
					// near the top. For example, with bitmap height 60 and touchY 100, 100 < 150
					// gives top 190. It is then clamped horizontally to the view width.
					if (this.dragging && (this.startHandleVisible || this.endHandleVisible) && !this.magnifierEnabled){
						Rect localRect3 = new Rect();
						localRect3.left = (this.touchX - this.magnifierBitmapDrawable.getBitmap().getWidth() / 2);
						localRect3.right = (localRect3.left + this.magnifierBitmapDrawable.getBitmap().getWidth());
						localRect3.top = (int)(this.touchY  -this.magnifierBitmapDrawable.getBitmap().getHeight() - 90.0F);
						if (this.touchY < 90.0F + this.magnifierBitmapDrawable.getBitmap().getHeight())
							localRect3.top = (int)(this.touchY + 90.0F);
						localRect3.bottom = (localRect3.top + this.magnifierBitmapDrawable.getBitmap().getHeight());
						if (localRect3.left < 0){
							localRect3.left = 0;
							localRect3.right = (localRect3.left + this.magnifierBitmapDrawable.getBitmap().getWidth());
						}

						if (localRect3.right > getWidth()){
							localRect3.right = getWidth();
							localRect3.left = (localRect3.right - this.magnifierBitmapDrawable.getBitmap().getWidth());
						}
						magnifierBitmapDrawable.setBounds(localRect3);
						magnifierBitmapDrawable.draw(canvas);
						// The inner area is the bitmap size minus the insets on both sides; it is
						// clipped to a rounded rectangle with corner radius 15.
						int i = this.magnifierBitmapDrawable.getBitmap().getWidth() - 2 * this.magnifierInsetPxX;
						int j = this.magnifierBitmapDrawable.getBitmap().getHeight() - 2 * this.magnifierInsetPxY;
						this.magnifierRoundPath.reset();
						RectF localRectF7 = new RectF(0.0F, 0.0F, i, j);
						this.magnifierRoundPath.addRoundRect(localRectF7, 15.0F, 15.0F, Path.Direction.CW);
						canvas.save();

						canvas.translate(localRect3.left + this.magnifierInsetPxX, localRect3.top + this.magnifierInsetPxY);
						canvas.clipPath(this.magnifierRoundPath);
						// Horizontally, touchX × 1.5 maps to the inner centre. Vertically, the
						// midpoint of the first rectangle (start drag) or the last rectangle
						// (otherwise) maps to it, lifted by 8dp and a fifth of the line gap. For
						// example, yStart 100 and yEnd 140 give midpoint 120, which scales to 180.
						if (this.selectRects != null && this.selectRects.length > 0) {
							if (this.draggingStartHandle){
								int k = (int)(i / 2 - 1.5f * this.touchX);
								canvas.translate(k, ((int)(j / 2 - 1.5f * (this.selectRects[0].yStart - (this.selectRects[0].yStart - this.selectRects[0].yEnd) / 2))- ScreenUtils.dp2px(8)- (LocalReadingColors.lineHeight - LocalReadingColors.textHeight) * 1 / 5));
							}else{
								int k = (int)(i / 2 - 1.5f * this.touchX);
								int x = j /2;
								int m = this.selectRects.length;
								int y = (int)(x - 1.5F * (this.selectRects[(m - 1)].yStart - (this.selectRects[(-1 + this.selectRects.length)].yStart - this.selectRects[(-1 + this.selectRects.length)].yEnd) / 2));								
								canvas.translate(k ,(y - ScreenUtils.dp2px(8) - (LocalReadingColors.lineHeight - LocalReadingColors.textHeight) * 1 / 5));
							}
						}else{
							canvas.translate((int)(i/2 - 1.5F* this.touchX), (int)(j /2 - 1.5F* this.touchY) - ScreenUtils.dp2px(8) - (LocalReadingColors.lineHeight - LocalReadingColors.textHeight) * 1 / 5);
						}

						canvas.drawBitmap((Bitmap)localObject3, this.magnifierBitmapMatrix, null);
						canvas.restore();
					}

				}

				// Handles are drawn directly on the view canvas after the page bitmap, so they
				// stay above it.
				if ((this.startHandleVisible) && (!this.startHandleRect.isEmpty()) && (this.selectionRects.size() > 0)){
					this.leftHandleDrawable.setBounds(this.startHandleRect);
					this.leftHandleDrawable.draw(canvas);
				}

				if ((this.endHandleVisible) && (!this.endHandleRect.isEmpty()) && (this.selectionRects.size() > 0)){
					this.rightHandleDrawable.setBounds(this.endHandleRect);
					this.rightHandleDrawable.draw(canvas);
				}
			}
		}
	}

	public final void setPageIndex(int paramInt)
	{
		this.pageIndex = paramInt;
	}

	public final void setPageRenderer(PageOperations paramPageOperations)
	{
		this.pageRenderer = paramPageOperations;
	}
	/**
	 * Only hides the bubble; in this class the bubble is shown again only at ACTION_UP.
	 */
	private void updateBubble(){
		if (m_bubbleView != null)
			m_bubbleView.hideBubbles();
	}
	/**
	 * Builds a non-focusable wrap-content popup (-2 is WRAP_CONTENT) that holds a
	 * TuningMagnifierView over the scaled frame bitmap. The frame and bitmap are created only
	 * while magnifierFrameDrawable is null; later size changes are handled in
	 * setSelectionMenuShown.
	 */
	private void initMagnifier() {
		LinearLayout localLinearLayout = new LinearLayout(this.context);
		localLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
		localLinearLayout.setOrientation(0);

		if (this.magnifierFrameDrawable == null){
			this.magnifierRadius = LocalReadingColors.fontSize;
			if (this.magnifierRadius < 25)
				this.magnifierRadius = 25;

			this.magnifierFrameDrawable = this.context.getResources().getDrawable(R.drawable.select_magnifier);
		
			float f1 = 1.5F * this.magnifierRadius / magnifierBaseSize;
			float f2 = this.magnifierFrameDrawable.getIntrinsicHeight() * f1;
			float f3 = this.magnifierFrameDrawable.getIntrinsicWidth() * f1;
			this.magnifierInsetPxX = ((int)(magnifierInsetX * f1));
			this.magnifierInsetPxY = ((int)(magnifierInsetY * f1));

			if (this.magnifierBitmapDrawable == null)
				try	{	
					Bitmap localBitmap1 = ImageDecoder.drawableToBitmap(this.magnifierFrameDrawable);
					Bitmap localBitmap2 = ImageDecoder.scaleBitmap(localBitmap1, (int)f3, (int)f2);
					this.magnifierBitmapDrawable = new BitmapDrawable(localBitmap2);
					localBitmap1.recycle();
				}catch(Exception localException){
					localException.printStackTrace();
				}
		}

		LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(-2, -2);
		TuningMagnifierView localTuningMagnifierView = new TuningMagnifierView(this.context);
		localTuningMagnifierView.setLayoutParams(localLayoutParams);
		localLinearLayout.addView(localTuningMagnifierView);
		this.magnifierPopup = new PopupWindow(localLinearLayout, -2, -2, false);
		this.magnifierPopup.setBackgroundDrawable(this.magnifierBitmapDrawable);
		this.magnifierPopup.setHeight(-2);
		this.magnifierPopup.update();
	}

	/**
	 * Setting the field to null forces the next showMagnifierAt to rebuild the popup through
	 * initMagnifier.
	 */
	private void dismissMagnifier() {
		if (this.magnifierPopup != null)
			this.magnifierPopup.dismiss();

		this.magnifierPopup = null;
	}

	/**
	 * Has no effect while magnifierEnabled is false. Otherwise it uses the same 90 px
	 * above-or-below rule as the framed magnifier, centres on x, and uses gravity 0 with
	 * showAtLocation on the first call and update afterwards.
	 */
	private void showMagnifierAt(int paramInt1, int paramInt2)
	{
		if (this.magnifierEnabled){
			if (this.magnifierPopup == null)
				initMagnifier();

			int i = (int)(paramInt2 - 90.0F - this.magnifierBitmapDrawable.getBitmap().getHeight());
			if (paramInt2 < this.magnifierBitmapDrawable.getBitmap().getHeight() + 90.0F)
				i = (int)(paramInt2 + 90.0F);

			if (this.magnifierPopup != null){
				if (!this.magnifierPopup.isShowing())
					this.magnifierPopup.showAtLocation(this, 0, paramInt1 - this.magnifierBitmapDrawable.getBitmap().getWidth() / 2, i);
				else
					this.magnifierPopup.update(paramInt1 - this.magnifierBitmapDrawable.getBitmap().getWidth() / 2, i, -2, -2);

				this.magnifierPopup.getContentView().invalidate();
			}
		}
	}

	/**
	 * Centres the handle horizontally on x with its bottom edge at y, so it sits above the start
	 * of the text, and marks it visible.
	 */
	private void setStartHandlePosition(int paramInt1, int paramInt2)
	{
		this.startHandleVisible = true;
		this.startHandleRect.left = (paramInt1 - ScreenUtils.px2dp(this.leftHandleDrawable.getIntrinsicWidth() / 2));
		this.startHandleRect.top = (paramInt2 - ScreenUtils.px2dp(this.leftHandleDrawable.getIntrinsicHeight()));
		this.startHandleRect.right = (this.startHandleRect.left + ScreenUtils.px2dp(this.leftHandleDrawable.getIntrinsicWidth()));
		this.startHandleRect.bottom = (this.startHandleRect.top + ScreenUtils.px2dp(this.leftHandleDrawable.getIntrinsicHeight()));
	}

	/**
	 * Centres the handle on x with its top edge at y, so it hangs below the end of the text, and
	 * marks it visible.
	 */
	private void setEndHandlePosition(int paramInt1, int paramInt2)
	{
		this.endHandleVisible = true;
		this.endHandleRect.left = (paramInt1 - ScreenUtils.px2dp(this.rightHandleDrawable.getIntrinsicWidth() / 2));
		this.endHandleRect.top = paramInt2;
		this.endHandleRect.right = (this.endHandleRect.left + ScreenUtils.px2dp(this.rightHandleDrawable.getIntrinsicWidth()));
		this.endHandleRect.bottom = (this.endHandleRect.top + ScreenUtils.px2dp(this.rightHandleDrawable.getIntrinsicHeight()));
	}

	public boolean onDown(MotionEvent paramMotionEvent)
	{
		return false;
	}

	public void onLongPress(MotionEvent paramMotionEvent)
	{
	}

	public boolean onFling(MotionEvent paramMotionEvent1, MotionEvent paramMotionEvent2, float paramFloat1, float paramFloat2)
	{
		return false;
	}

	public boolean onScroll(MotionEvent paramMotionEvent1, MotionEvent paramMotionEvent2, float paramFloat1, float paramFloat2)
	{
		return false;
	}

	public void onShowPress(MotionEvent paramMotionEvent)
	{
	}

	/**
	 * Because this callback returns true, a quick tap closes the selection and onTouchEvent skips
	 * its own handling of that event.
	 */
	public boolean onSingleTapUp(MotionEvent paramMotionEvent)
	{
		setSelectionMenuShown(false);
		return true;
	}
	public final void setPageView(PageView paramPageView)
	{
	this.pageView = paramPageView;
	}

	//放大镜弹窗的内容视图
	public class TuningMagnifierView extends View
	{
	  private Paint paint = new Paint(1);

	  public TuningMagnifierView(Context paramContext)
	  {
	     super(paramContext);

	    this.paint.setAntiAlias(true);
	    this.paint.setStrokeWidth(1.0F);
	  }
	}

}
