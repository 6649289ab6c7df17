package com.weltetia.app.reader.util.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.weltetia.app.reader.activity.JDMyPurchasedEBookActivity;
import com.weltetia.app.reader.ch360shoujizhushou.d30009886.R;
import com.weltetia.app.reader.client.DownloadService;
import com.weltetia.app.reader.client.DownloadTaskApi;
import com.weltetia.app.reader.client.DownloadRequest;
import com.weltetia.app.reader.data.ReaderDbProvider;
import com.weltetia.app.reader.model.BookItem3;
import com.weltetia.app.reader.model.DownloadState;
import com.weltetia.app.reader.util.MyActivity;
import com.weltetia.app.reader.util.RequestTask;
import com.weltetia.app.reader.util.ui.view.DownloadButtonController;

import java.io.File;
import java.util.HashMap;

/**
 * Search list of purchased books with a search bar as list header. The constructor casts the
 * activity, so any other host activity throws.
 */
public class BookSearchAdapter extends PagedBookListView
		implements View.OnClickListener, DownloadRequest, ReaderDbProvider
{
	protected AutoCompleteTextView searchInput;
	protected ImageView clearButton;
	protected Button searchButton;
	/**
	 * Set from the input by the search button and reset to empty by the text watcher.
	 */
	protected String keyword2 = "";
	protected JDMyPurchasedEBookActivity purchasedActivity;
	/**
	 * Refreshed from the activity's book map by reloadData and set to null by initData.
	 */
	protected HashMap purchasedBooks;

	/**
	 * Static bridge so helper classes can reach the private bindSearchViews.
	 */
	static void access$800(BookSearchAdapter paramBookSearchAdapter, AutoCompleteTextView paramAutoCompleteTextView, ImageView paramImageView, Button paramButton)
	{
		paramBookSearchAdapter.bindSearchViews(paramAutoCompleteTextView, paramImageView, paramButton);
	}

	public BookSearchAdapter(Activity paramActivity, ViewGroup paramViewGroup, RequestTask paramRequestTask)
	{
		super(paramActivity, paramViewGroup, paramRequestTask);
		this.purchasedActivity = ((JDMyPurchasedEBookActivity)paramActivity);
	}

	@Override
	protected final void setupAdapter()
	{
		super.setupAdapter();
		// Loads the first page as soon as the adapter is set up.
		reload(true);
	}

	@Override
	public final void onDataChanged(Object paramObject)
	{
		super.onDataChanged(paramObject);
		// Data changes and onDestroy both enqueue this adapter with DownloadService, then reload
		// the purchased map and redraw.
		DownloadService.enqueueTask(this, 0);
		reloadData();
	}

	protected void reloadData()
	{
		this.purchasedBooks = this.purchasedActivity.getBookMap();
		this.adapter.notifyDataSetChanged();
	}

	@Override
	public final void onDestroy()
	{
		super.onDestroy();
		DownloadService.enqueueTask(this, 0);
		reloadData();
	}

	@Override
	public final void initData()
	{
		super.initData();
		// Until reloadData runs again, purchasedBooks stays null.
		this.purchasedBooks = null;
	}

	@Override
	public final void bindListView(ListView paramListView)
	{
		// Each call inflates and adds another header view to the given list.
		View localView = (LinearLayout)LayoutInflater.from(this.activity2.getBaseContext()).inflate(R.layout.item_search_book_myjd, null, false);
		this.clearButton = ((ImageView) localView.findViewById(R.id.clear_result_Bt));
		this.searchInput = ((AutoCompleteTextView) localView.findViewById(R.id.searchtext_autoComplete));
		this.searchButton = ((Button) localView.findViewById(R.id.search_btn));
		bindSearchViews(this.searchInput, this.clearButton, this.searchButton);
		paramListView.addHeaderView(localView);
	}

	private void bindSearchViews(AutoCompleteTextView paramAutoCompleteTextView, ImageView paramImageView, Button paramButton)
	{
		paramButton.setOnClickListener(new SearchClickListener2(this, paramAutoCompleteTextView));
		paramAutoCompleteTextView.addTextChangedListener(new SearchTextWatcher(this, paramImageView, paramAutoCompleteTextView));
		paramImageView.setOnClickListener(new ClearClickListener(this, paramAutoCompleteTextView));
	}

	/**
	 * This method and the two after it post their header updates through runOnUi. activity2 must
	 * be a MyActivity.
	 */
	@Override
	public final void showEmpty(boolean paramBoolean)
	{
		super.showEmpty(paramBoolean);
		((MyActivity)this.activity2).runOnUi(new SearchBarSetupTask(this));
	}

	@Override
	public final void showListView()
	{
		super.showListView();
		((MyActivity)this.activity2).runOnUi(new LabelTextUpdater(this));
	}

	@Override
	public final void showList()
	{
		super.showList();
		((MyActivity)this.activity2).runOnUi(new SecondLabelTextUpdater(this));
	}

	protected final void showSortDialog(Object paramObject, BookItem3 paramBookItem3, boolean paramBoolean)
	{
		// This adapter receives the controller's clicks, and ReloadDelayListener is set as its
		// finish listener.
		DownloadButtonController localDownloadButtonController = new DownloadButtonController(this.purchasedActivity);
		localDownloadButtonController.setClickListener(this);
		localDownloadButtonController.finishListener = new ReloadDelayListener(this);
		localDownloadButtonController.refreshButton(this.container, paramObject, paramBookItem3, paramBoolean);
	}

	protected static DownloadState buildBookInfo(BookItem3 paramBookItem3)
	{
		// A null item gives a null state. Only offset, state, times and url are copied.
		if (paramBookItem3 == null)
			return null;
		DownloadState localDownloadState = new DownloadState();
		localDownloadState.offset = paramBookItem3.getTotalBytes();
		localDownloadState.state = paramBookItem3.status;
		localDownloadState.startTime = paramBookItem3.addTime;
		localDownloadState.endTime = paramBookItem3.lastUpdateTime;
		localDownloadState.url = paramBookItem3.url;
		return localDownloadState;
	}

	// Returns 2 for a finished book whose file exists, 1 for a book still in progress, otherwise 0
	protected static int getBookState(DownloadState paramDownloadState)
	{
		int i = 0;
		File localFile = null;
		// A null or blank url gives no file, so a downloaded or opened state returns 2 only when
		// that file exists. For example, a downloaded state with a missing file returns 0.
		String str = paramDownloadState != null ? paramDownloadState.url : null;
		if ((str != null) && (!str.trim().equals("")))
			localFile = new File(str);
		if (paramDownloadState != null)
		{
			if ((paramDownloadState.state != BookItem3.STATE_DOWNLOADED) && (paramDownloadState.state != BookItem3.STATE_OPENED))
			{
				if ((paramDownloadState.state == BookItem3.STATE_DOWNLOADING) || (paramDownloadState.state == BookItem3.STATE_PAUSED)
						|| (paramDownloadState.state == BookItem3.STATE_WAITING))
					i = 1;
			}
			else if ((localFile != null) && (localFile.exists()))
				i = 2;
		}
		return i;
	}

	@Override
	public void onTaskChanged(DownloadTaskApi paramDownloadTaskApi)
	{
	}

	@Override
	public void onClick(View paramView)
	{
	}

	@Override
	public RequestTask getDatabase()
	{
		// Always returns null.
		return null;
	}
}
