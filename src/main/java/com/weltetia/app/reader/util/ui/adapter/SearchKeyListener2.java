package com.weltetia.app.reader.util.ui.adapter;

import android.view.KeyEvent;
import android.view.View;

final class SearchKeyListener2 implements View.OnKeyListener
{
	SearchKeyListener2(SearchPanel panel)
	{
		super();
		this.panel = panel;
	}
	
	private final SearchPanel panel;
	
	@Override
	public boolean onKey(View view, int i, KeyEvent keyevent)
	{
		// 66 is KeyEvent.KEYCODE_ENTER. The search goes on key down; both events are consumed, so
		// the field does not insert a line break.
		if(i == 66)
		{
			if (keyevent.getAction() == KeyEvent.ACTION_DOWN) {
				final String word = panel.searchEdit.getText().toString();
				panel.submitSearch(word);
			}
			return true;
		}
		return false;
	}
}
