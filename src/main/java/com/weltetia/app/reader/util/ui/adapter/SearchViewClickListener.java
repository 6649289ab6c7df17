/*
 * Search button of the box that SearchViewRunnable puts in the footer. It hides the soft keyboard,
 * takes the text of topSearchInput as the keyword and reloads. Unlike the header button, it
 * changes neither searchPerformed nor the message text.
 */
package com.weltetia.app.reader.util.ui.adapter;

import android.view.View;

import com.weltetia.app.reader.data.ReaderMarker;
import com.weltetia.app.reader.util.MyActivity;
import com.weltetia.app.reader.util.RequestTask;

final class SearchViewClickListener implements View.OnClickListener {
	final SearchViewRunnable runnable;
	SearchViewClickListener(SearchViewRunnable runnable) {
		this.runnable = runnable;
	}

	@Override
	public final void onClick(View v) {
		/**
		 * 搜索
		 * 
		 * */
		((MyActivity) runnable.page.activity2).setHideSoftInputFromWindow(
				runnable.page.topSearchInput);
		runnable.page.keyword3 = runnable.page.topSearchInput.getText().toString();
		new RequestTask();
		if (runnable.page.searchCallback != null) {
			ReaderMarker callback = runnable.page.searchCallback;
		} else {
			SearchListPage self = runnable.page;
		}

		runnable.page.reload();
	}}
