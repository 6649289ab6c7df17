/*
 * Paged book list with a search box as its list header. A search stores the keyword and reloads.
 * When an empty result follows a search, SearchViewRunnable builds a second search box in the
 * footer view. When rows are shown, the keyword is copied back into the search boxes. Every UI
 * change goes through MyActivity.runOnUi, so activity2 must be a MyActivity.
 */
package com.weltetia.app.reader.util.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.weltetia.app.reader.activity.ListItemRenderer;
import com.weltetia.app.reader.ch360shoujizhushou.d30009886.R;
import com.weltetia.app.reader.data.ReaderDbProvider;
import com.weltetia.app.reader.data.ReaderMarker;
import com.weltetia.app.reader.util.MyActivity;

/**
 * 搜索列表页
 * 
 */
public final class SearchListPage extends PagedBookListView implements ReaderMarker {
	/**
	 * Last searched text; it starts empty and is written back into both search boxes.
	 */
	String keyword3 = "";
	private LinearLayout headerLayout;
	/**
	 * Stays false until the first header search, so an empty load before any search shows only the
	 * plain notice.
	 */
	boolean searchPerformed = false;
	LinearLayout searchContainer;
	AutoCompleteTextView searchInput;
	AutoCompleteTextView topSearchInput;
	ReaderMarker searchCallback;

	public SearchListPage(Activity activity, ViewGroup container,
			ListItemRenderer listener, Class klass) {
		super(activity, container, listener, klass, null);

		if (activity instanceof ReaderDbProvider) {
			pageParams = (ReaderDbProvider) activity;
		}
	}

	/**
	 * Replaces ListPage's forwarding, so the renderer's bindListView is not called. The inflated
	 * item_search_text layout becomes the header, and its button runs SearchClickListener.
	 */
	@Override
	public final void bindListView(ListView listView) {
		LinearLayout localLinearLayout = (LinearLayout) LayoutInflater.from(
				activity2.getBaseContext()).inflate(R.layout.item_search_text,
				null, false);

		headerLayout = (LinearLayout) localLinearLayout
				.findViewById(R.id.itemlay_search_text);
		Button searchBtn = (Button) localLinearLayout
				.findViewById(R.id.search_btn);

		searchInput = (AutoCompleteTextView) headerLayout
				.findViewById(R.id.searchtext_autoComplete);
		searchBtn.setOnClickListener(new SearchClickListener(this));
		listView.addHeaderView(localLinearLayout);

	}

	@Override
	public final void showEmpty(boolean empty) {
		super.showEmpty(empty);

		if (searchPerformed) {
			((MyActivity) activity2).runOnUi(new SearchViewRunnable(this));
		}

	} // 重画空视图

	@Override
	public final void showListView() {
		super.showListView();
		((MyActivity) activity2)
				.runOnUi(new RestoreSearchTextRunnable(this));
	}

	@Override
	public final void showList() {
		super.showList();
		((MyActivity) activity2).runOnUi(new SyncSearchTextRunnable(this));
	}

	public final void setSearchCallback(ReaderMarker callback) {
		this.searchCallback = callback;
	}
}
