/*
 * Draws a row of dot images as a progress indicator. The smallDots attribute picks one of two
 * drawer objects, and onDraw hands the canvas to it. onMeasure records the size and an alignment
 * offset. onDraw recomputes dotCount when autoCount is on and turns progress into currentDot.
 * Nothing is drawn until setProgress has been called.
 */
package com.weltetia.app.reader.util.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.weltetia.app.reader.StyleableIds;
import com.weltetia.app.reader.ch360shoujizhushou.d30009886.R;

public class DotProgressBar extends View {
	private final boolean smallDots;
	private final String alignment;
	private Paint paint;

	private Float progress;
	private final DotDrawer dotDrawer;
	int dotCount;
	int currentDot;
	private int viewWidth;

	private boolean autoCount = true;
	int viewHeight;

	float dotSpacing;
	final int upBitmapRes, downBitmapRes;

	// 从第 from 个点画到第 to 个点（不含），up 为 true 时使用高亮图片
	static void drawDots(DotProgressBar bar, Canvas canvas, boolean up,
			float startX, int from, int to) {
		Bitmap bitmap = BitmapFactory.decodeResource(bar.getResources(),
				bar.downBitmapRes);
		if (up) {
			bitmap = BitmapFactory.decodeResource(bar.getResources(),
					bar.upBitmapRes);
		}
		// Dot i is drawn at startX + i * (dotSpacing + 2 * dotSize), with the bitmap's top at half
		// the view height. E.g. at density 1.5 with small dots the step is 2 + 10 = 12, so dot 3
		// sits 36 past startX.
		for (; from < to; from++) {
			canvas.drawBitmap(bitmap, from
					* (bar.dotSpacing + 2.0F * bar.dotSize) + startX,
					bar.viewHeight / 2, null);
		}
		bitmap.recycle();
	}

	public DotProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);

		TypedArray a;
		float f = context.getResources().getDisplayMetrics().density;

		dotSpacing = 2 * f / 1.5F;

		a = context.obtainStyledAttributes(attrs, StyleableIds.titleAttrs);
		// Attributes are read by index: 0 small dots, 1 alignment, 2 auto count, 3 normal image, 4
		// highlighted image.
		smallDots = a.getBoolean(0, true);
		upBitmapRes = a.getResourceId(4, R.drawable.local_read_progressbar_up);
		downBitmapRes = a.getResourceId(3,
				R.drawable.local_read_progressbar_dwon);
		String s = a.getString(1);

		// A missing alignment, or anything other than left, center or right (ignoring case),
		// becomes left.
		if (s == null
				|| (!s.equalsIgnoreCase("left")
						&& !s.equalsIgnoreCase("center") && !s
							.equalsIgnoreCase("right"))) {
			alignment = "left";
		} else {
			alignment = s;
		}

		autoCount = a.getBoolean(2, true);

		a.recycle();
		if (smallDots) {
			dotDrawer = new DotDrawerTrailing(this);
			dotSize = 5 * f / 1.5F;
		} else {
			dotDrawer = new DotDrawerCurrent(this);
			dotSize = 9 * f / 1.5F;
		}

		paint = new Paint();
		paint.setAntiAlias(true);
	}

	public DotProgressBar(Context context) {
		this(context, null);
	}

	public final void setProgress(float progress) {
		this.progress = progress;
		invalidate();
	}

	float dotSize;

	float offset = 0.0F;

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int viewWidth = MeasureSpec.getSize(widthMeasureSpec);
		int viewHeight = MeasureSpec.getSize(heightMeasureSpec);
		this.viewWidth = viewWidth;
		this.viewHeight = viewHeight;
		int contentWidth = viewWidth - getPaddingLeft() - getPaddingRight();

		// E.g. 10 dots of size 5 with spacing 2 give 100 + 18 = 118, so centering in 200 gives an
		// offset of 41. With autoCount on, dotCount is set in onDraw, so this uses the previous
		// draw's count (0 before the first draw).
		float xLength = dotCount * 2 * dotSize + (dotCount - 1) * dotSpacing;
		if (alignment.equalsIgnoreCase("left")) {
			offset = 0.0F;
		} else if (alignment.equalsIgnoreCase("center")) {
			offset = (contentWidth - xLength) / 2.0F;
		} else {
			offset = contentWidth - xLength;
		}

		setMeasuredDimension(viewWidth, viewHeight);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// E.g. width 300 with a step of 12 gives 25 - 1 = 24 dots.
		if (autoCount)
			dotCount = (int) (viewWidth / (2 * dotSize + dotSpacing) - 1);

		// Below 0.005 no dot is current (-1), above 0.995 the last one is, and otherwise the index
		// is truncated, e.g. 0.5 of 24 dots gives 12.
		if (progress != null) {
			if (progress < 0.005d)
				currentDot = -1;
			else if (progress > 0.995d)
				currentDot = this.dotCount - 1;
			else {
				currentDot = (int) (this.progress * this.dotCount);
			}
		}
		if (progress != null)
			dotDrawer.draw(canvas);
	}
}
