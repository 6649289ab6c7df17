/*
 * Returns to MainActivity on click, passing the clicked view's id under the extra named "key".
 */
package com.weltetia.app.reader.util.ui.view;

import android.content.Intent;
import android.view.View;

import com.weltetia.app.reader.activity.MainActivity;
import com.weltetia.app.reader.util.MyActivity;

final class NavigationClickListener implements View.OnClickListener {
	
	NavigationClickListener(Navigation navigation) {
		this.navigation = navigation;
	}

	final Navigation navigation;
	
	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(navigation.context, MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("key", v.getId());//所要跳转的位置
		// setFlags replaces the flags, which leaves only FLAG_ACTIVITY_CLEAR_TOP.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		navigation.context.startActivity(intent);
		// Passing zero for both animations turns off the activity transition, and this happens
		// only when the context is a MyActivity.
		if (navigation.context instanceof MyActivity) {
			((MyActivity) navigation.context).overridePendingTransition(0, 0);
		}
	}

}
