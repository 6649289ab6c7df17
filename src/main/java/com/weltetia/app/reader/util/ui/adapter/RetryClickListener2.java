/*
 * Retry button handler: reruns HomePageView.onPause, which shows progress and restarts every list
 * and the gallery.
 */
package com.weltetia.app.reader.util.ui.adapter;

import android.view.View;

final class RetryClickListener2 implements View.OnClickListener
{
	RetryClickListener2(HomePageView page)
	{
		this.page = page;
	}

	public void onClick(View v)
	{
		page.onPause();
	}

	final HomePageView page;
}
