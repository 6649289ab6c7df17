/*
 * Runs a search from the home search button. Blank or whitespace-only input shakes the field and
 * shows a prompt toast. Any other input opens SearchResultActivity with the untrimmed text under
 * "searchWord".
 */
package com.weltetia.app.reader.util.ui.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.weltetia.app.reader.activity.SearchResultActivity;
import com.weltetia.app.reader.ch360shoujizhushou.d30009886.R;
import com.weltetia.app.reader.helpers.ToastUtil;
import com.weltetia.app.reader.util.MyActivity;

final class SearchClickListener3 implements View.OnClickListener
{
	SearchClickListener3(HomePageView page)
	{
		this.page = page;
	}

	public void onClick(View v)
	{
        String searchWord = page.searchEditText.getText().toString();
        // The trim check also rejects input made only of spaces.
        if (TextUtils.isEmpty(searchWord) || searchWord.trim().length() == 0)
        {
			Animation shakeAnimation = AnimationUtils.loadAnimation(page.activity, R.anim.shake);
			page.searchEditText.setAnimation(shakeAnimation);
			ToastUtil.show(page.activity.getString(R.string.please_input_search_word));
		}
		else
		{
			Intent searchResultIntent = new Intent(page.activity, SearchResultActivity.class);
			searchResultIntent.putExtra("searchWord", searchWord);
			((MyActivity) page.activity).overridePendingTransition(0, 0);
			page.activity.startActivity(searchResultIntent);
			((MyActivity) page.activity).overridePendingTransition(0, 0);
		}
	}

	final HomePageView page;
}
