/*
 * Draws a row of dots, one per item, in the colour read from the style attribute when the view is
 * built (white if unset). setItemCount and setCurrentIndex change the state and ask for a redraw.
 * onMeasure gives each dot a slot four radii wide. onDraw centres the row, paints the current dot
 * opaque and paints the rest at alpha 90.
 */
package com.weltetia.app.reader.util.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.weltetia.app.attrs.StyleableAttrs;

/**
 * A row of dots under the banner gallery, one per item, the current one drawn in the indicator
 * colour (attribute indicatorColor, StyleableAttrs.indicatorAttrs) and the others faded.
 */
public class IndicatorView extends View {

	private int itemCount;
	private int currentIndex;
	private final int color;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public IndicatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.indicatorAttrs);
		try {
			color = a.getColor(0, Color.WHITE);
		} finally {
			a.recycle();
		}
	}

	public IndicatorView(Context context) {
		this(context, null);
	}

	public final void setItemCount(int count) {
		// A negative count is treated as zero, and an index left beyond the new count falls back
		// to the first dot. The count changes the wanted width, so layout is requested as well as
		// a redraw.
		itemCount = Math.max(0, count);
		if (currentIndex >= itemCount) {
			currentIndex = 0;
		}
		requestLayout();
		invalidate();
	}

	public final int getItemCount() {
		return itemCount;
	}

	public final void setCurrentIndex(int index) {
		// The index is not checked: a value outside 0 to itemCount - 1 leaves every dot faded.
		currentIndex = index;
		invalidate();
	}

	public final int getCurrentIndex() {
		return currentIndex;
	}

	private float dotRadius() {
		// Three density-independent pixels: at a density of 2 the radius is 6 px, so each dot
		// takes a 24 px step.
		return 3 * getResources().getDisplayMetrics().density;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float r = dotRadius();
		// With 5 items and r = 6 this wants 120 px plus padding; resolveSize lets the parent's
		// spec cap or fix it.
		int wanted = (int) (itemCount * r * 4) + getPaddingLeft() + getPaddingRight();
		int height = (int) (r * 4) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(wanted, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (itemCount <= 0) {
			return;
		}
		float r = dotRadius();
		float step = r * 4;
		// The dots are centred in the view.
		float x = (getWidth() - step * itemCount) / 2 + step / 2;
		float y = getHeight() / 2f;
		for (int i = 0; i < itemCount; i++) {
			// setColor also sets the alpha from the colour, so the alpha is applied after it for
			// every dot.
			paint.setColor(color);
			paint.setAlpha(i == currentIndex ? 255 : 90);
			canvas.drawCircle(x + i * step, y, r, paint);
		}
	}
}
