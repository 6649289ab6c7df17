/*
 * Shows search results for either a search word or a BookGroup in a single TabbedBookView tab.
 * onCreate chooses the target, builds the page and attaches it to the tab group, whose strip is
 * hidden. updateTabTitle puts the result count in the tab header. The request helpers send list
 * and page requests, with a progress indicator, to RecommendCallback and AdEntityCallback.
 */
package com.weltetia.app.reader.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weltetia.app.reader.ch360shoujizhushou.d30009886.R;
import com.weltetia.app.reader.client.ApiClient;
import com.weltetia.app.reader.helpers.IntentExtrasCache;
import com.weltetia.app.reader.model.BookGroup;
import com.weltetia.app.reader.util.MyActivity;
import com.weltetia.app.reader.util.RequestTask;
import com.weltetia.app.reader.util.ui.TabGroupView;
import com.weltetia.app.reader.util.ui.adapter.TabbedBookView;

import java.util.Vector;

public class SearchResultActivity extends MyActivity
{
	public String									searchWord;
	/**
	 * These counters are static, so their values are shared by all instances and outlive this
	 * activity.
	 */
	static int										pageNumberA	= 1;
	static int										pageNumberB	= 1;
	static int										pageNumberC	= 1;
	public Object 											searchTarget;
	private TabbedBookView resultPage;

	public Handler	handler5	= new SearchResultHandler(this);

	void requestSearchList(int page, int count, int type)
	{
		RequestTask task = ApiClient.searchListTask(page, count, type);
		task.setListener(new RecommendCallback(this));
		task.setShowProgress(true);
		createTaskRunner().execute(task);
	}

	void requestPageList()
	{
		RequestTask task = ApiClient.pageListTask(1);
		task.setListener(new AdEntityCallback(this));
		task.setShowProgress(true);
		createTaskRunner().execute(task);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		animateExit = true;
		setContentView(R.layout.activity_search_result);

		Intent intent = getIntent();
		searchWord = intent.getStringExtra("searchWord");
		String resultKey = intent.getStringExtra("key");

		// A non-empty search word always wins. The cached BookGroup is used only when the word is
		// empty and a key is present, and a cache miss finishes the activity. When neither is
		// present, the target is the empty or null word itself.
		if (TextUtils.isEmpty(searchWord) && !TextUtils.isEmpty(resultKey))
		{
			BookGroup resultGroup = (BookGroup) IntentExtrasCache.takeObject(resultKey);
			if (resultGroup == null)
			{
				finish();
				return;
			}
			searchTarget = resultGroup;
		}
		else
		{
			searchTarget = searchWord;
		}
		
		Vector items = new Vector();
		
		ViewGroup root = (ViewGroup) findViewById(R.id.contentLayout);
		resultPage = new TabbedBookView(this, root, searchTarget);
		items.add(resultPage);
		
		tabGroup = (TabGroupView) findViewById(R.id.item_tab_2_item);
		tabGroup.setTabItems(items);
		tabGroup.selectTab(0);
		// With only one tab, the tab strip is hidden and the page fills the content area.
		tabGroup.setVisibility(View.GONE);
	}

	public final void updateTabTitle(int total, int type) {
		// For 12 results, type 1 gives "电子书(12)" and type 2 gives "多媒体(12)"; any other type sets
		// the header to an empty string.
		String text = "";
		if (type==1) {
			text = "电子书("+total+")";
		}else{
			if (type==2) {
				text = "多媒体("+total+")";
			}
		}
		
		if(tabGroup!=null){
			TextView head = tabGroup.getFirstTextView();
			if(head!=null)
				head.setText(text);
		}
	}

	@Override
	public void onStart()
	{
		super.onStart();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		destroyed=true;
	}

}
