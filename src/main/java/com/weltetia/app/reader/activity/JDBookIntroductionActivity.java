/*
 * A book details screen with four tabs. A BookInfo2 arrives through IntentExtrasCache under the
 * "key" extra. Its id builds one book-info request and three detail requests with types "1", "2"
 * and "3", each wrapped in a view inside contentLayout. All four are handed to the TabGroupView
 * with the basic, content, author and directory titles, and the screen opens on the second tab.
 */
package com.weltetia.app.reader.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import com.weltetia.app.reader.ch360shoujizhushou.d30009886.R;
import com.weltetia.app.reader.client.ApiClient;
import com.weltetia.app.reader.helpers.IntentExtrasCache;
import com.weltetia.app.reader.model.BookInfo2;
import com.weltetia.app.reader.util.MyActivity;
import com.weltetia.app.reader.util.ui.TabGroupView;
import com.weltetia.app.reader.util.ui.adapter.BookIntroAdapter;
import com.weltetia.app.reader.util.ui.adapter.BookIntroSection;

import java.util.Vector;

public class JDBookIntroductionActivity extends MyActivity {

	@Override
	public final void initCartViews() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bookintro);

		// 从intent中获取图书
		BookInfo2 book = null;

		Intent intent = getIntent();
		String key = intent.getStringExtra("key");
		// If no book is cached under the key, the activity finishes before setting a title or
		// building any tab.
		book = (BookInfo2) IntentExtrasCache.takeObject(key);
		
		if (book == null) {
			finish();
			return;
		}

		setTitleText(book.bookName);
		// The order of items must match tabTexts: index 0 is the intro adapter, and indexes 1 to 3
		// are the detail sections of types "1" to "3".
		Vector items = new Vector();
		ViewGroup parent = (ViewGroup) findViewById(R.id.contentLayout);

		BookIntroAdapter intro = new BookIntroAdapter(this, parent,
				ApiClient.createBookInfoRequest(String.valueOf(book.bookId)));
		items.add(intro);
		BookIntroSection section = new BookIntroSection(this, parent, ApiClient.createBookDetailRequest(
				String.valueOf(book.bookId), "1"));
		items.add(section);
		section = new BookIntroSection(this, parent, ApiClient.createBookDetailRequest(
				String.valueOf(book.bookId), "2"));
		items.add(section);
		section = new BookIntroSection(this, parent, ApiClient.createBookDetailRequest(
				String.valueOf(book.bookId), "3"));
		items.add(section);
		
		tabGroup = (TabGroupView) findViewById(R.id.item_tab_4_item);
		tabGroup.setTabItems(items);
		// Index 1 selects the second tab, whose title is the content string, not the first tab.
		tabGroup.selectTab(1);
		String[] tabTexts = new String[] {
				getString(R.string.book_detail_branch_basic),
				getString(R.string.book_detail_branch_content),
				getString(R.string.book_detail_branch_author),
				getString(R.string.book_detail_branch_directory)
		};
		tabGroup.setTabTexts(tabTexts);

	}
}
