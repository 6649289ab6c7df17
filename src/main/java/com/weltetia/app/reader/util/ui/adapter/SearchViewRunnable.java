/*
 * Runs on the UI thread after an empty search result. It inflates another item_search_text layout
 * into the footer's layout_contenttop, replacing what was there, fills it with the current keyword
 * and wires its button to SearchViewClickListener. Exceptions are printed and skipped, and the
 * footer progress is hidden in every case.
 */
package com.weltetia.app.reader.util.ui.adapter;

import android.view.LayoutInflater;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.weltetia.app.reader.ch360shoujizhushou.d30009886.R;

final class SearchViewRunnable implements Runnable {
	final SearchListPage page;

	SearchViewRunnable(SearchListPage page) {
		this.page = page;
	}

	@Override
	public final void run() {
		try {
			LinearLayout locallayout = (LinearLayout) LayoutInflater.from(page.activity2)
			.inflate(R.layout.item_search_text, null);
			LinearLayout localViewGroup = (LinearLayout) page.footerView
					.findViewById(R.id.layout_contenttop);
			// Clearing first keeps repeated empty results from stacking search boxes.
			localViewGroup.removeAllViews();
			localViewGroup.addView(locallayout);
			page.searchContainer = (LinearLayout) localViewGroup.findViewById(R.id.itemlay_search_text);
			Button localTextView = (Button) localViewGroup
					.findViewById(R.id.search_btn);
			
			page.topSearchInput = (AutoCompleteTextView) page.searchContainer
					.findViewById(R.id.searchtext_autoComplete);

			page.topSearchInput.setText(page.keyword3);
			localTextView.setOnClickListener(new SearchViewClickListener(this));
			
		} catch (Exception localException) {
			localException.printStackTrace();
		} finally {
			page.setFooterVisible(false);
		}

	}

}
