/*
 * Shows the user's e-books in two tabs: purchased books and online books, each a list adapter fed
 * by its own ApiClient request. The "tabId" intent extra picks the opening tab. A static field
 * exposes the live instance through getCurrentActivity and is cleared in onDestroy. A
 * ContentObserver on DataProvider.bookInfoUri is registered in onCreate and unregistered in
 * onDestroy. As a DownloadListener, onBookReady marks the finished book as downloaded in the
 * current tab. getBookMap exposes the map loaded by BookItem3.loadBookMap.
 */
package com.weltetia.app.reader.activity;

import android.content.Intent;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.view.ViewGroup;

import com.weltetia.app.reader.ch360shoujizhushou.d30009886.R;
import com.weltetia.app.reader.client.ApiClient;
import com.weltetia.app.reader.client.DownloadListener;
import com.weltetia.app.reader.client.DownloadService;
import com.weltetia.app.reader.data.db.DataProvider;
import com.weltetia.app.reader.model.Book;
import com.weltetia.app.reader.model.BookItem3;
import com.weltetia.app.reader.util.MyActivity;
import com.weltetia.app.reader.util.RequestTask;
import com.weltetia.app.reader.util.ui.TabGroupView;
import com.weltetia.app.reader.util.ui.adapter.ListPage;
import com.weltetia.app.reader.util.ui.adapter.OnlineBookAdapter;
import com.weltetia.app.reader.util.ui.adapter.PurchasedBooksAdapter;

import java.util.HashMap;
import java.util.Vector;

public class JDMyPurchasedEBookActivity extends MyActivity implements DownloadListener
{
	/**
	 * Static, so it holds only the most recently created instance; it is null before the first
	 * onCreate and after onDestroy.
	 */
	private static MyActivity currentActivity;
	private int tabId = 0;
	HashMap bookMap = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myjd_mypurchasedebook);
		currentActivity = this;
		
		Intent intent=getIntent();
		if(intent!=null){
			// A missing extra gives 0, the purchased-books tab.
			tabId=intent.getIntExtra("tabId", 0);
		}

		Vector<ListPage> items = new Vector<ListPage>();
		ViewGroup parent = (ViewGroup) findViewById(R.id.contentLayout);
		RequestTask database = ApiClient.getPurchasedBooks(ApiClient.pageIndex, ApiClient.pageSize);
		items.add(new PurchasedBooksAdapter(this, parent, database));
		database = ApiClient.getOnlineBooks(ApiClient.pageIndex, ApiClient.pageSize, "");
		items.add(new OnlineBookAdapter(this, parent, database));
		this.tabGroup = (TabGroupView) findViewById(R.id.item_tab_2_item);
		this.tabGroup.setTabItems(items);
		// Loaded before selectTab(tabId), so the map is already set when the first tab is shown.
		bookMap=BookItem3.loadBookMap();
		this.tabGroup.selectTab(tabId);
		String[] titles = { getResources().getString(R.string.already_buy), getResources().getString(R.string.enjoy_read) };
		this.tabGroup.hideIcons(false);
		this.tabGroup.setTabTexts(titles);

		// Passing true also reports changes to URIs below bookInfoUri. The contentObserver field
		// is declared lower down, but its initializer runs when the object is built, so it is
		// non-null here.
		this.getContentResolver().registerContentObserver(DataProvider.bookInfoUri, true, this.contentObserver);
		
	}

	private final ContentObserver contentObserver = new PurchasedEBookObserver(this, new Handler());

	@Override
	public final void onBookReady(Book book)
	{
		// Only the tab showing now is searched; a matching book in the other tab keeps its old
		// downloaded flag.
		ListPage controller = (ListPage) tabGroup.getCurrentItem();
		if (controller == null || book == null || controller.getItems() == null)
		{
			return;
		}
		
		for(int i=0;i<controller.getItems().size();i++){
			if(controller.getItems().get(i) instanceof Book){
				Book item=(Book)controller.getItems().get(i);
				// Only the first Book with a matching bookId is marked. Items of other types
				// are skipped.
				if (item.bookId == book.bookId)
				{
					item.downloaded = true;
					break;
				}
			}
		}
		// Called even when no item matched, so the list redraws on every ready book.
		controller.getAdapter().notifyDataSetChanged();
	}

	@Override
	public final void initCartViews()
	{
		super.setTitleWithButtons(getString(R.string.my_digital_goods));
	}

	@Override
	protected void onStart()
	{
		super.onStart();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// Passes null to DownloadService.enqueueTask on pause, the same call
		// JDSpecialColumnActivity makes in its onPause.
		DownloadService.enqueueTask(null, 0);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Clears the static reference so getCurrentActivity returns null once this screen is gone.
		currentActivity = null;
		destroyed = true;
		// Pairs with the registration in onCreate.
		getContentResolver().unregisterContentObserver(contentObserver);
	}

	public static MyActivity getCurrentActivity()
	{
		return currentActivity;
	}

	public final HashMap getBookMap(){
		return bookMap;
	}
}
