/*
 * Reopens the history dropdown when the user lifts a finger on the search field, if the dropdown
 * is hidden and history is not empty.
 */
package com.weltetia.app.reader.util.ui.adapter;

import android.view.MotionEvent;
import android.view.View;

final class SearchTouchListener implements View.OnTouchListener
{
	SearchTouchListener(SearchPanel panel)
	{
		super();
		this.panel = panel;
	}
	
	private final SearchPanel panel;
	
	@Override
	public boolean onTouch(View view, MotionEvent motionevent)
	{
		if(motionevent.getAction() == MotionEvent.ACTION_UP){

			if(panel.historyList.getVisibility()==View.GONE&&!panel.history.isEmpty())
				panel.historyList.setVisibility(View.VISIBLE);
			
		}
		// Returning false lets the field handle the touch as usual, placing the cursor and taking
		// focus.
		return false;
	}
}
