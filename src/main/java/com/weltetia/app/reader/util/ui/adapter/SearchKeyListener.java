package com.weltetia.app.reader.util.ui.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.weltetia.app.reader.activity.SearchResultActivity;
import com.weltetia.app.reader.ch360shoujizhushou.d30009886.R;
import com.weltetia.app.reader.helpers.ToastUtil;
import com.weltetia.app.reader.util.MyActivity;

final class SearchKeyListener implements View.OnKeyListener
{
	SearchKeyListener(HomePageView page)
	{
		this.page = page;
	}

	/**
	 * On Enter's key-down, blank or whitespace-only input shakes the field and shows a toast. Any
	 * other input opens SearchResultActivity with the untrimmed word under "searchWord". Enter (down
	 * and up) is consumed by returning true; every other key returns false.
	 */
	public boolean onKey(View v, int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_ENTER)
		{
			if (event.getAction() != KeyEvent.ACTION_DOWN)
			{
				return true;
			}
			String searchWord = page.searchEditText.getText().toString();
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
			return true;
		}
		else
		{
			return false;
		}
	}

	final HomePageView page;
}
