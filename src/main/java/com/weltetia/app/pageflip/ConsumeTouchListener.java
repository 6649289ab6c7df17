/*
 * Touch listener that returns true for every event, so the view it is set on consumes all touches
 * and views beneath it receive none.
 */
package com.weltetia.app.pageflip;

import android.view.MotionEvent;
import android.view.View;

final class ConsumeTouchListener implements View.OnTouchListener{
	final BookOpenAnimator owner;
	ConsumeTouchListener(BookOpenAnimator  ownerParam) {
		this.owner = ownerParam;
	} 
	
	@Override
	public final boolean onTouch(View view, MotionEvent motionEvent)
	{
		return true;
	}
}
