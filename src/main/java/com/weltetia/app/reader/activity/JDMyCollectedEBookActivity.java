/*
 * Shows the user's collected books in two FavoriteBookListView tabs of kind 1 and kind 2. Each tab
 * loads the first page from ApiClient.createCollectedBooksRequest and has its own empty-list
 * message. After selecting tab 0, the TabGroupView itself is set to GONE. reloadCollectedBooks
 * runs a separate pin-requiring request whose result goes to BookListCallback, and handler3 is a
 * CollectedBookHandler bound to this activity.
 */
package com.weltetia.app.reader.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import com.weltetia.app.reader.ch360shoujizhushou.d30009886.R;
import com.weltetia.app.reader.client.ApiClient;
import com.weltetia.app.reader.util.MyActivity;
import com.weltetia.app.reader.util.RequestTask;
import com.weltetia.app.reader.util.ui.TabGroupView;
import com.weltetia.app.reader.util.ui.adapter.FavoriteBookListView;

import java.util.Vector;

/**
 * 我的关注
 */
public class JDMyCollectedEBookActivity extends MyActivity {

	private Vector tabViews;

	public Handler handler3 = new CollectedBookHandler(this);

	/**
	 * Uses the fixed arguments 1, 1, 1 rather than ApiClient.DEFAULT_PAGE and PAGE_SIZE, and runs
	 * on the given activity's task runner.
	 */
	static void reloadCollectedBooks(JDMyCollectedEBookActivity activity) {
		RequestTask db = ApiClient.createCollectedBooksRequest(1, 1, 1);
		db.setListener(new BookListCallback(activity));
		db.setNeedPin(true);
		activity.createTaskRunner().execute(db);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myjd_mycollect);
		tabViews = new Vector();
		ViewGroup parent = (ViewGroup) findViewById(R.id.contentLayout);
		RequestTask db;
		FavoriteBookListView bookView;
		
		db = ApiClient.createCollectedBooksRequest(1,
				ApiClient.DEFAULT_PAGE, ApiClient.PAGE_SIZE);
		// The last argument is the same kind number passed to the request, so each view knows
		// which collection it holds.
		bookView = new FavoriteBookListView(this, parent, db, 1);
		tabViews.add(bookView);
		
		db = ApiClient.createCollectedBooksRequest(2,
				ApiClient.DEFAULT_PAGE, ApiClient.PAGE_SIZE);
		bookView = new FavoriteBookListView(this, parent, db, 2);
		tabViews.add(bookView);

		((FavoriteBookListView) tabViews.get(0)).setKeyword("您目前还没电子书收藏记录");
		((FavoriteBookListView) tabViews.get(1)).setKeyword("您目前还没多媒体书收藏记录");

		tabGroup = (TabGroupView) findViewById(R.id.item_tab_2_item);
		tabGroup.setTabItems(tabViews);
		tabGroup.selectTab(0);
		// Hidden after tab 0 is selected, so the selection is made even though the tab group is
		// not shown.
		tabGroup.setVisibility(View.GONE);
	}

	/**
	 * Reloads the list of the tab on screen.
	 */
	final void updateList() {
		((FavoriteBookListView) tabGroup.getCurrentItem()).reload();
	}

	@Override
	public final void initCartViews() {
		super.setTitleText(getString(R.string.my_care));
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
		// Marks the activity as destroyed after the base teardown.
		destroyed = true;
	}

}
