/*
 * Click handler of the header search button. It hides the soft keyboard, stores the typed text as
 * keyword3 and marks that a search was made, so an empty result adds a footer search box. It then
 * passes a not-found message to setKeyword and reloads.
 */
package com.weltetia.app.reader.util.ui.adapter;

import android.view.View;

import com.weltetia.app.reader.data.ReaderMarker;
import com.weltetia.app.reader.util.MyActivity;
import com.weltetia.app.reader.util.RequestTask;

final class SearchClickListener implements View.OnClickListener {
	final SearchListPage page;

	SearchClickListener(SearchListPage page) {
		this.page = page;
	}

	@Override
	public final void onClick(View v) {
		((MyActivity) page.activity2).setHideSoftInputFromWindow(page.searchInput);
		page.keyword3 = page.searchInput.getText().toString();
		page.searchPerformed = true;

		page.setKeyword("您搜索的内容不存在！");

		new RequestTask();
		if (page.searchCallback != null) {
			ReaderMarker callback = page.searchCallback;
		} else {
			SearchListPage self = page;
		}
		page.reload();
	}

}
