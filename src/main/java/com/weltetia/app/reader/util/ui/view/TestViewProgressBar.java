/*
 * A progress bar that draws its progress as a white percentage centred over the bar.
 */
package com.weltetia.app.reader.util.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.weltetia.app.reader.ch360shoujizhushou.d30009886.R;

public class TestViewProgressBar extends ProgressBar {
	Paint	textPaint;
	String percentText;
	
	public TestViewProgressBar(Context context) {
		super(context);
		initPaint();
	}

	public TestViewProgressBar(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initPaint();
	}

	public TestViewProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
	}

	@Override
	public synchronized void setProgress(int progress) {
		// Integer percentage, rounded down: progress 37 of max 200 gives 3700 / 200 = 18, shown as
		// "18%". The text is set before super, so the redraw that call triggers sees it.
		int rate100 = (progress*100)/getMax(); 
		percentText = String.valueOf(rate100)+"%";
		super.setProgress(progress);
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Rect textBound= new Rect();
		textPaint.getTextBounds(percentText,0, percentText.length(), textBound);
		int x = getWidth()/2-textBound.centerX();
		// Text bounds are measured from the baseline, so subtracting their centre puts the middle
		// of the text at the view's centre.
		int y = getHeight()/2-textBound.centerY();
		canvas.drawText(percentText,x,y,textPaint);
	}
	
	private void initPaint()
	{
		this.textPaint = new Paint();
		textPaint.setColor(0xFFFFFFFF);
		textPaint.setTextSize(getResources().getDimension(R.dimen.tSize16));
	}
}
