/*
 * Closes an open history dropdown when the hot word area is touched and consumes that touch;
 * otherwise the touch passes on. It stays in place only until SearchPanel.showKeywords installs
 * the panel as that area's touch listener.
 */
package com.weltetia.app.reader.util.ui.adapter;

import android.view.MotionEvent;
import android.view.View;

final class HotwordsTouchListener implements View.OnTouchListener
{
	HotwordsTouchListener(SearchPanel panel)
	{
		super();
		this.panel = panel;
	}
	
	private final SearchPanel panel;
	
	@Override
	public final boolean onTouch(View view, MotionEvent motionevent)
	{
		if (panel.historyList.getVisibility() == View.VISIBLE)
		{
			panel.historyList.setVisibility(View.GONE);
			return true;
		}
		return false;
	}
}
