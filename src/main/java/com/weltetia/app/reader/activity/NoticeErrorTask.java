/*
 * Replaces the book detail content with an error notice. It inflates item_notice into a new
 * full-size RelativeLayout and puts the server message into error_title. It turns button_refresh
 * into a "返回" button that closes the activity, hides ScrollView01, and adds the notice as a child
 * of relativeLayout.
 */
package com.weltetia.app.reader.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.weltetia.app.reader.ch360shoujizhushou.d30009886.R;

final class NoticeErrorTask implements Runnable
{
	final BookInfoDetailCallback callback;
	final String errorMessage;

	NoticeErrorTask(BookInfoDetailCallback paramBookInfoDetailCallback, String paramString)
	{
		this.callback = paramBookInfoDetailCallback;
		this.errorMessage = paramString;
	}

	@Override
	public final void run()
	{
		ScrollView localScrollView = (ScrollView)this.callback.activity.findViewById(R.id.ScrollView01);
		RelativeLayout localRelativeLayout = (RelativeLayout)this.callback.activity.findViewById(R.id.relativeLayout);
		// If either view is missing from the current layout, the task returns before building
		// anything, so no partial notice appears.
		if ((localScrollView == null) || (localRelativeLayout == null))
			return;
		BookInforActivity localBookInforActivity3 = this.callback.activity;
		RelativeLayout localRelativeLayout1 = new RelativeLayout(localBookInforActivity3);
		// -1 is MATCH_PARENT for both width and height, so the notice fills its parent.
		RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(-1, -1);
		localLayoutParams.setMargins(0, 0, 0, 0);
		localRelativeLayout1.setLayoutParams(localLayoutParams);
		BookInforActivity localBookInforActivity1 = this.callback.activity;
		LayoutInflater.from(localBookInforActivity1).inflate(R.layout.item_notice, localRelativeLayout1).setVisibility(View.VISIBLE);
		((TextView)localRelativeLayout1.findViewById(R.id.error_title)).setText(this.errorMessage);
		Button localButton1 = (Button)localRelativeLayout1.findViewById(R.id.button_refresh);
		// 0 is View.VISIBLE. The 8 used for the scroll view below is View.GONE, so the hidden
		// content also takes no space.
		localButton1.setVisibility(0);
		localButton1.setClickable(true);
		localButton1.setText("返回");
		localButton1.setOnClickListener(new NoticeBackClickListener(this, localButton1));
		localScrollView.setVisibility(8);
		localRelativeLayout.addView(localRelativeLayout1);
	}
}
