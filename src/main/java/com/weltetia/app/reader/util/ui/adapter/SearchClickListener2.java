/*
 * Runs a search when the search button is tapped, using the text in the search box.
 */
package com.weltetia.app.reader.util.ui.adapter;

import android.view.View;
import android.widget.AutoCompleteTextView;

import com.weltetia.app.reader.ch360shoujizhushou.d30009886.R;
import com.weltetia.app.reader.helpers.ToastUtil;
import com.weltetia.app.reader.data.ReaderDbProvider;
import com.weltetia.app.reader.util.MyActivity;

final class SearchClickListener2 implements View.OnClickListener
{
	SearchClickListener2(BookSearchAdapter paramBookSearchAdapter, AutoCompleteTextView paramAutoCompleteTextView)
	{
		this.owner = paramBookSearchAdapter;
		this.searchInput = paramAutoCompleteTextView;
	}

	@Override
	public final void onClick(View paramView)
	{
		// "根据关键词加载搜索结果."
		this.owner.keyword2 = this.searchInput.getText().toString();
		// Blank or whitespace-only input shows a toast and does not reload, but keyword2 already
		// holds the raw text.
		if (this.owner.keyword2.trim().equals(""))
		{
			ToastUtil.show(this.owner.activity2.getString(R.string.please_input_search_word));
			return;
		}
		((MyActivity)this.owner.activity2).setHideSoftInputFromWindow(this.searchInput);
		// The adapter passes itself as the ReaderDbProvider for paging and then reloads, so the
		// new keyword2 takes effect from the first page.
		this.owner.setPageParams((ReaderDbProvider)this.owner);
		this.owner.reload();
	}

	final BookSearchAdapter owner;
	final AutoCompleteTextView searchInput;
}
