package com.weltetia.app.reader.util.ui;

import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

public class BoldTextView  extends TextView {

	
 
	public BoldTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// This sets fake bold on the view's own paint, so text is drawn bold whatever its
		// typeface.
		TextPaint paint = this.getPaint();
		paint.setFakeBoldText(true);
	}

	public BoldTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TextPaint paint = this.getPaint();
		paint.setFakeBoldText(true);
	}
}
