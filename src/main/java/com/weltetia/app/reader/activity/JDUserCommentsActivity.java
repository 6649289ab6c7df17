/*
 * Shows the comments for one book (a BookInfo2 passed through IntentExtrasCache) in four tabs.
 * Each tab is a CommentListAdapter whose ApiClient.getComments request uses filter "0" to "3". Tab
 * labels come from the R.array.user_comments_sort resource, and setSortItems can replace them
 * once. updateCommentCount fills in the count text and the score. The back and post buttons are
 * wired to listener objects that hold this activity.
 */
package com.weltetia.app.reader.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.weltetia.app.reader.ch360shoujizhushou.d30009886.R;
import com.weltetia.app.reader.client.ApiClient;
import com.weltetia.app.reader.helpers.IntentExtrasCache;
import com.weltetia.app.reader.model.BookInfo2;
import com.weltetia.app.reader.util.MyActivity;
import com.weltetia.app.reader.util.RequestTask;
import com.weltetia.app.reader.util.ui.ScoreView;
import com.weltetia.app.reader.util.ui.TabGroupView;
import com.weltetia.app.reader.util.ui.adapter.CommentListAdapter;
import com.weltetia.app.reader.util.ui.adapter.ListPage;

import java.util.Vector;

public class JDUserCommentsActivity extends MyActivity
{
	/**
	 * Static, so its value is shared by all instances and kept between them.
	 */
	public static int sortIndex = 0;
	BookInfo2 book;
	private ScoreView scoreView;
	private TextView countView;
	private View.OnClickListener postClickListener = new UserCommentsWriteListener(this);
	/**
	 * Makes setSortItems apply only its first call.
	 */
	private boolean sortLoaded = false;
	private String bookName;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_usercomments);

		// Without a book the activity finishes before any view is wired.
		this.book = ((BookInfo2) IntentExtrasCache.takeObject(getIntent().getStringExtra("key")));
		
		if (book == null)
		{
			this.finish();
			return;
		}

		this.bookName = book.bookName;
		this.scoreView = (ScoreView) findViewById(R.id.include1);
		TextView titleView = (TextView) findViewById(R.id.book_name);
		this.countView = (TextView) findViewById(R.id.count_user_commet);
		Button postButton = (Button) findViewById(R.id.post_user_comment);
		ImageButton back = (ImageButton) findViewById(R.id.back);
		titleView.setText(this.bookName);
		back.setOnClickListener(new UserCommentsCloseListener(this));
		postButton.setOnClickListener(this.postClickListener);
		postButton.setVisibility(View.VISIBLE);

		// All four entries are CommentListAdapters, which lets the unchecked cast in the loop
		// below work. Adding a page of another type here would throw ClassCastException in that
		// loop.
		this.releasables = new Vector<ListPage>();
		ViewGroup parent = (ViewGroup) findViewById(R.id.contentLayout);
		// Tab i's request uses filter String.valueOf(i) and shows label sorts[i], so the order of
		// the string array must match these filters.
		RequestTask database = ApiClient.getComments(String.valueOf(this.book.bookId), "0", ApiClient.pageIndex, ApiClient.pageSize);
		this.releasables.add(new CommentListAdapter(this, parent, database));
		database = ApiClient.getComments(String.valueOf(this.book.bookId), "1", ApiClient.pageIndex, ApiClient.pageSize);
		this.releasables.add(new CommentListAdapter(this, parent, database));
		database = ApiClient.getComments(String.valueOf(this.book.bookId), "2", ApiClient.pageIndex, ApiClient.pageSize);
		this.releasables.add(new CommentListAdapter(this, parent, database));
		database = ApiClient.getComments(String.valueOf(this.book.bookId), "3", ApiClient.pageIndex, ApiClient.pageSize);
		this.releasables.add(new CommentListAdapter(this, parent, database));
		
		for(CommentListAdapter cu:(Vector<CommentListAdapter>) this.releasables){
			// Every tab gets the same no-comments tip text.
			cu.setKeyword(getResources().getString(R.string.no_comments_tip_msg));
		}
		
		this.tabGroup = (TabGroupView)findViewById(R.id.item_tab_4_item);
		this.tabGroup.setTabItems(this.releasables);
		this.tabGroup.selectTab(0);
		String[] sorts = this.getResources().getStringArray(R.array.user_comments_sort);
		this.tabGroup.setTabTexts(sorts);
	}

	public final void setSortItems(String[] sort)
	{
		// Only the first call replaces the labels set in onCreate; later calls are ignored.
		if (!this.sortLoaded)
		{
			this.sortLoaded = true;
			this.tabGroup.setTabTexts(sort);
		}
	}

	public final void updateCommentCount(int count, int score)
	{
		// Fills the count into the R.string.user_comment_count format string and passes the score
		// to the ScoreView.
		this.countView.setText(String.format(this.getString(R.string.user_comment_count), count));
		this.scoreView.setScore(score);
	}
}
