/*
 * Positions one bubble child, a JdFrameLayout, beside a run of rectangles such as a text
 * selection. showBubbles copies the rectangles and requests layout. onLayout then puts the bubble
 * above the first rectangle or below the last, or centres it when neither side has room, and tells
 * the bubble which arrow to show and which X its arrow points at. The setters only forward
 * content, arrow images and margins to the bubble, and hideBubbles hides the bubble and this view
 * together.
 */
package com.weltetia.app.reader.util.ui.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.weltetia.app.reader.util.ScreenUtils;

import java.util.ArrayList;

public class JdBubbleFloatingView extends FrameLayout
{
	/**
	 * Starts GONE, so nothing shows until showBubbles is called.
	 */
	private final JdFrameLayout bubbleLayout;
	
	public JdBubbleFloatingView(Context context)
	{
		this(context, null);
	}

	public JdBubbleFloatingView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		
		bubbleLayout = new JdFrameLayout(context);
		bubbleLayout.setVisibility(GONE);
		
		addView(bubbleLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}
	
	/**
	 * Null until the first non-empty showBubbles call; while it is null, onLayout places nothing.
	 */
	private RectF rects[] = null;
	private int offsetY = 0;
	private boolean offsetRects = false;
	
	/**
	 * An empty list changes nothing and leaves any earlier bubble as it was. Otherwise each RectF
	 * is copied, so later edits to the caller's rectangles don't move the bubble.
	 */
	public final void showBubbles(ArrayList<RectF> _rects, boolean offset)
	{
		if (_rects.size() > 0) {
			setVisibility(VISIBLE);
			bubbleLayout.setVisibility(VISIBLE);
			
			if (_rects != null && _rects.size() > 0) {
				RectF[] newRects = new RectF[_rects.size()];
				
				for (int i = 0; i < newRects.length; i++) {
					newRects[i] = new RectF(_rects.get(i));
				}
				
				if (newRects.length > 0) {
					rects = newRects;
					offsetRects = offset;
					requestLayout();
					invalidate();
				}
			}
		}
	}
	
	public final void setBubbleContent(View view)
	{
		bubbleLayout.setContent(view);
	}
	
	public final void setArrowDownRes(int res)
	{
		bubbleLayout.setArrowDownRes(res);
	}
	
	public final void setArrowUpRes(int res)
	{
		bubbleLayout.setArrowUpRes(res);
	}
	
	public final void setArrowMargins(int left, int top, int right, int bottom)
	{
		bubbleLayout.setMargins(left, top, right, bottom);
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		if (null != rects)
		{
			Rect rect = new Rect(l, t, r, b);
			RectF last = rects[rects.length-1];
			RectF first = rects[0];
			
			// Work on copies, because offsetting the stored rectangles would shift them again on
			// every layout pass.
			last = new RectF(last);
			first = new RectF(first);
			
			// With offset set, the first copy moves up and the last moves down by
			// ScreenUtils.dp2px(33.4f), which keeps extra distance from the rectangles.
			if (offsetRects) {
				first.offset(0, -ScreenUtils.dp2px(33.4f));
				
				if (first != last) {
					last.offset(0, ScreenUtils.dp2px(33.4f));
				}
			}
			int spaceAbove = (int) (first.top - rect.top - offsetY);
			int spaceBelow = (int) (rect.bottom - last.bottom - offsetY);
			int requiredHeight = bubbleLayout.getMeasuredHeight();
			
			// Example: view top 0, bottom 1000, first.top 300, last.bottom 900 and a bubble 200
			// high give 300 above and 100 below, so the bubble goes above. A tie goes below.
			if (spaceAbove > requiredHeight || spaceBelow > requiredHeight) {
				if (spaceAbove > spaceBelow) {
					/* show above */
					int left = (int) (first.left + first.width() / 2.0f - bubbleLayout.getMeasuredWidth() / 2);
					
					// Centred on the rectangle, then clamped to 0 and to r minus its width so it
					// stays inside the view horizontally.
					if (left < 0) {
						left = 0;
					}
					if (left + bubbleLayout.getMeasuredWidth() > r) {
						left = r - bubbleLayout.getMeasuredWidth();
					}
	
					// true makes the bubble show its down arrow, pointing at the rectangle beneath
					// it.
					bubbleLayout.setAnchorBelow(true);
					bubbleLayout.setAnchorX((int) (first.left + first.width() / 2.0f));
					bubbleLayout.layout(left, (int) (first.top - bubbleLayout.getMeasuredHeight() - offsetY),
							left + bubbleLayout.getMeasuredWidth(), (int) (first.top - offsetY));
				} else {
					/* show below */
					int left = (int) (last.left + last.width() / 2.0f - bubbleLayout.getMeasuredWidth() / 2);
					
					if (left < 0) {
						left = 0;
					}
					if (left + bubbleLayout.getMeasuredWidth() > r) {
						left = r - bubbleLayout.getMeasuredWidth();
					}
					
					bubbleLayout.setAnchorBelow(false);
					bubbleLayout.setAnchorX((int) (last.left + last.width() / 2.0f));
					// The bottom is capped at b, so the bubble never extends past this view.
					bubbleLayout.layout(left, (int)(last.bottom + offsetY), left + bubbleLayout.getMeasuredWidth(), 
							Math.min((int)(last.bottom + bubbleLayout.getMeasuredHeight() + offsetY), b));
				}
			} else {
				/* show centered */
				int left = (r - l) / 2 - bubbleLayout.getMeasuredWidth() / 2;
				// Neither side fits, so the bubble is centred in this view with its up arrow at
				// its middle.
				int top = (b - t) / 2 - bubbleLayout.getMeasuredHeight() / 2;
				
				bubbleLayout.setAnchorBelow(false);
				bubbleLayout.setAnchorX(left + bubbleLayout.getMeasuredWidth() / 2);
				bubbleLayout.layout(left, top, left + bubbleLayout.getMeasuredWidth(), top + bubbleLayout.getMeasuredHeight());
			}
		}
	}
	
	public final void hideBubbles()
	{
		bubbleLayout.setVisibility(GONE);
		setVisibility(GONE);
	}
	
	public final boolean isShowing()
	{
		return bubbleLayout.getVisibility() == VISIBLE;
	}
}
