/*
 * Opens CommonBookListActivity for the tapped block with its index under "key" and its title under
 * "key1". The transition is set to none both before and after starting.
 */
package com.weltetia.app.reader.util.ui.adapter;

import android.content.Intent;
import android.view.View;

import com.weltetia.app.reader.activity.CommonBookListActivity;

final class MoreClickListener implements View.OnClickListener
{
	MoreClickListener(HomeSection section)
	{
		this.section = section;
	}

	public void onClick(View arg0)
	{
		Intent intent = new Intent(section.page.activity, CommonBookListActivity.class);
		intent.putExtra("key", section.index);
		intent.putExtra("key1", section.title);
		section.page.activity.overridePendingTransition(0, 0);
		section.page.activity.startActivity(intent);
		section.page.activity.overridePendingTransition(0, 0);
	}

	final HomeSection section;
}
