/*
 * A ListView that swallows touch-down and move events landing in a band at the top of the view, so
 * only touches below that band reach normal list handling.
 */
package com.weltetia.app.reader.util.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

import com.weltetia.app.reader.helpers.DensityUtil;

public class CustomerListView extends ListView {
	/**
	 * Height of the ignored band, taken from DensityUtil.dpToPx(77.0F) once per instance.
	 */
	private int minTouchY = DensityUtil.dpToPx(77.0F);
	private final Context context;

    public CustomerListView(Context context) {
        super(context);
        this.context = context;
    }
    
	public CustomerListView(Context context, AttributeSet attrs) {
		super(context, attrs);
        this.context = context;
		// Only this constructor clears the cache color hint.
		this.setCacheColorHint(0);
	}

	public CustomerListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev){
		switch(ev.getAction()){
		case MotionEvent.ACTION_DOWN:
			if(ev.getY()<minTouchY){
				return true;
			}
		case MotionEvent.ACTION_MOVE:
			if(ev.getY()<minTouchY){
				return true;
			}
		}
		
		
		return super.onTouchEvent(ev);
	}
}
