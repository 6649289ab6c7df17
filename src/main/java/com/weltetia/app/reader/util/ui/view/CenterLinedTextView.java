/*
 * TextView subclass that draws its text struck through. Each constructor sets the paint's flags to
 * STRIKE_THRU_TEXT_FLAG alone, which replaces every flag the paint already had.
 */
package com.weltetia.app.reader.util.ui.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

public class CenterLinedTextView extends TextView
{
    public CenterLinedTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Paint pt = getPaint();
        pt.setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
    }

    public CenterLinedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Paint pt = getPaint();
        pt.setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
    }
}
