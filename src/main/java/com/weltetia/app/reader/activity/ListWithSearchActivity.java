/*
 * Locks createController to a SearchListPage targeting CT3LevelActivity, with this activity as
 * both owner and search callback, so subclasses keep the download-list behaviour and gain search.
 */
package com.weltetia.app.reader.activity;

import android.view.ViewGroup;

import com.weltetia.app.reader.data.ReaderMarker;
import com.weltetia.app.reader.util.ui.adapter.ListPage;
import com.weltetia.app.reader.util.ui.adapter.SearchListPage;

public abstract class ListWithSearchActivity extends DownLoadListActivity implements ReaderMarker{

	@Override
	public final ListPage	 createController(ViewGroup parentView) {
		SearchListPage controller= new SearchListPage(this, parentView, this,CT3LevelActivity.class);
		controller.setSearchCallback(this);
		return controller;
	}
}
