/*
 * A bubble with a content frame and two arrow images, only one of which shows at a time. onMeasure
 * sizes it to the content's width and to the content plus arrow height less the overlap margin.
 * onLayout points the visible arrow at anchorX, clamped inside the side margins, places the
 * content, and starts a scale-in animation from the arrow. needsLayout is raised when the anchor
 * side or X changes or the view turns visible, and it makes onLayout redo all this even when its
 * bounds are unchanged, so the parent sets the anchor before laying the bubble out.
 */
package com.weltetia.app.reader.util.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class JdFrameLayout extends FrameLayout
{
	private final ImageView arrowUp;
	private final ImageView arrowDown;
	private final ViewGroup contentContainer;
	private boolean anchorBelow = true;
	private int anchorX = 0;
	private boolean needsLayout = false;
	/**
	 * leftMargin and rightMargin keep the arrow this far from the sides; topMargin and
	 * bottomMargin are how far an arrow overlaps the content.
	 */
	private int leftMargin = 0;
	private int rightMargin = 0;
	private int topMargin = 0;
	private int bottomMargin = 0;
	
	
	/**
	 * Only a changed value flags a new placement.
	 */
	public final void setAnchorX(int value) { if (anchorX != value) { anchorX = value; needsLayout = true; } }
	/**
	 * Raises no flag, so new margins apply at the next layout that redoes placement.
	 */
	public final void setMargins(int left, int top, int right, int bottom) 
	{
		this.leftMargin = left;
		this.topMargin = top;
		this.rightMargin = right;
		this.bottomMargin = bottom;
	}
	
	public JdFrameLayout(Context context)
	{
		super(context, null);
		// Clickable, so touches on the bubble are consumed instead of reaching views behind it.
		this.setClickable(true);
		
		contentContainer = new FrameLayout(context);
		// The content is added before the arrows, so the arrows draw over it where they overlap.
		addView(contentContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		
		arrowUp = new ImageView(context);
		addView(arrowUp, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
				
		arrowDown = new ImageView(context);
		addView(arrowDown, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}
		
	public final void setArrowUpRes(int res)
	{
		// A zero resource is ignored and the current image is kept.
		if (res != 0)
			arrowUp.setImageResource(res);
	}
	
	public final void setArrowDownRes(int res)
	{
		if (res != 0)
			arrowDown.setImageResource(res);
	}
	
	public final void setContent(View view)
	{
		// Null is ignored; any other view replaces the previous content.
		if (view != null) {
			contentContainer.removeAllViews();
			contentContainer.addView(view, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		int wSize = MeasureSpec.getSize(widthMeasureSpec);
		int hSize = MeasureSpec.getSize(heightMeasureSpec);
		
		measureChildWithMargins(arrowUp, MeasureSpec.makeMeasureSpec(wSize, MeasureSpec.AT_MOST), 0,
                MeasureSpec.makeMeasureSpec(hSize, MeasureSpec.AT_MOST), 0);

        measureChildWithMargins(contentContainer, MeasureSpec.makeMeasureSpec(wSize, MeasureSpec.AT_MOST), 0,
	                MeasureSpec.makeMeasureSpec(hSize, MeasureSpec.AT_MOST), 0);
		
		measureChildWithMargins(arrowDown, MeasureSpec.makeMeasureSpec(wSize, MeasureSpec.AT_MOST), 0,
                MeasureSpec.makeMeasureSpec(hSize, MeasureSpec.AT_MOST), 0);
		
	    // Example: arrows 20 high, content 100, topMargin 4 and bottomMargin 2 give max(116, 118)
	    // = 118. The width is the content's alone.
	    int maxHeight = Math.max(arrowUp.getMeasuredHeight() + contentContainer.getMeasuredHeight() - topMargin,
	    						 arrowDown.getMeasuredHeight() + contentContainer.getMeasuredHeight() - bottomMargin);		
        
		setMeasuredDimension(
					clampToSpec(contentContainer.getMeasuredWidth(), widthMeasureSpec), 
					clampToSpec(maxHeight, heightMeasureSpec));
	}
	
	private static int clampToSpec(int size, int measureSpec)
	{
		// UNSPECIFIED returns the size as is; any other mode caps it at the spec size, so 300
		// under a 250 limit becomes 250.
		if (MeasureSpec.getMode(measureSpec) == MeasureSpec.UNSPECIFIED)
			return size;
		return Math.min(size, MeasureSpec.getSize(measureSpec));
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{		
		if (changed || needsLayout) {
			// A zero-size pass places nothing and leaves needsLayout set, so the next pass
			// retries.
			if (r != l && b != t) {
				if (anchorBelow) {		
					// show arrow down and hide arrow up
					arrowUp.setVisibility(View.INVISIBLE);		
					arrowDown.setVisibility(View.VISIBLE);
					
					// anchorX is in parent coordinates, so l is subtracted. Example: anchorX 200,
					// l 150 and an arrow 30 wide give 35; with width 60 and rightMargin 10, 35 +
					// 30 > 50 clamps it to 20.
					int arrowLeft = anchorX - arrowDown.getMeasuredWidth() / 2 - l;
					
					arrowLeft = (arrowLeft < leftMargin ? leftMargin : arrowLeft);
					arrowLeft = (arrowLeft + arrowDown.getMeasuredWidth() > r - l - rightMargin ? r - l - rightMargin - arrowDown.getMeasuredWidth() : arrowLeft);
							
					// The down arrow starts bottomMargin above the content's bottom, so it
					// overlaps the content.
					arrowDown.layout(arrowLeft, contentContainer.getMeasuredHeight() - bottomMargin, 
							arrowLeft + arrowDown.getMeasuredWidth(), 
							contentContainer.getMeasuredHeight() - bottomMargin + arrowDown.getMeasuredHeight());
		
					contentContainer.layout(0, 0, r - l, contentContainer.getMeasuredHeight());
					
					// The scale from 0.6 to 1 pivots on the arrow: X is the anchor's fraction of
					// the width and Y is the bottom edge, where the down arrow sits.
					ScaleAnimation scale = new ScaleAnimation(0.6f, 1.0f, 0.6f, 1.0f, Animation.RELATIVE_TO_SELF, 
							(anchorX - l) / (float)(r - l), Animation.RELATIVE_TO_SELF, 1.0f);
					
					scale.setDuration(250);
					scale.setInterpolator(new OvershootInterpolator(2));
					setAnimation(scale);
				}
				else {
					// show arrow up and hide arrow down
					arrowUp.setVisibility(View.VISIBLE);		
					arrowDown.setVisibility(View.INVISIBLE);
					
					// center arrow to anchor
					int arrowLeft = anchorX - arrowUp.getMeasuredWidth() / 2 - l;
		
					arrowLeft = (arrowLeft < leftMargin ? leftMargin : arrowLeft);
					arrowLeft = (arrowLeft + arrowUp.getMeasuredWidth() > r - l - rightMargin ? r - l - rightMargin - arrowUp.getMeasuredWidth() : arrowLeft);
		
					arrowUp.layout(arrowLeft, 0, arrowLeft + arrowUp.getMeasuredWidth(), arrowUp.getMeasuredHeight());
		
					int top = arrowUp.getMeasuredHeight() - topMargin;
					int bottom = top + contentContainer.getMeasuredHeight();
		
					// If the bubble was given less height than arrow plus content, the content is
					// remeasured to fit the remaining space.
					if (b - t < bottom)  {
						bottom = b - t;
						measureChildWithMargins(contentContainer, MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.AT_MOST), 0,
								MeasureSpec.makeMeasureSpec(bottom - top, MeasureSpec.AT_MOST), 0);
					}
					
					contentContainer.layout(0, top, r - l, bottom);
					
					// Same animation, but it pivots on the top edge where the up arrow sits.
					ScaleAnimation scale = new ScaleAnimation(0.6f, 1.0f, 0.6f, 1.0f, Animation.RELATIVE_TO_SELF, 
							(anchorX - l) / (float)(r - l), Animation.RELATIVE_TO_SELF, 0.0f);
					
					scale.setDuration(250);
					scale.setInterpolator(new OvershootInterpolator(2));
					setAnimation(scale);
				}
				
				needsLayout = false;
			}
		}
	}
	
	@SuppressLint("NewApi")
	@Override
	protected void onVisibilityChanged(View changedView, int visibility)
	{
		// Flags when this view is not VISIBLE and the change reports VISIBLE, so placement and the
		// animation run again on showing.
		if (getVisibility() != VISIBLE && visibility == VISIBLE) {
			needsLayout = true;
		}
		
		super.onVisibilityChanged(changedView, visibility);
	}
	
	public final void setAnchorBelow(boolean below)
	{
		// true means the bubble sits above its anchor and shows the down arrow.
		if (anchorBelow != below) {
			anchorBelow = below;
			needsLayout = true;
		}
	}
}
