package com.weltetia.app.reader.util.ui.view;

import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Fake bold is switched on in both constructors, so text is drawn bold whatever its typeface.
 */
public class BoldTextView extends TextView
{
    public BoldTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TextPaint tp = getPaint();
        tp.setFakeBoldText(true);
    }

    public BoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TextPaint tp = getPaint();
        tp.setFakeBoldText(true);
    }
}
