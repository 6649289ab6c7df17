/*
 * Empties the home search field on tap, which makes the text watcher hide the clear button.
 */
package com.weltetia.app.reader.util.ui.adapter;

import android.view.View;

final class ClearSearchClickListener implements View.OnClickListener
{
	ClearSearchClickListener(HomePageView page)
	{
		this.page = page;
	}

	public void onClick(View v)
	{
		page.searchEditText.setText(null);
	}

	final HomePageView page;
}
