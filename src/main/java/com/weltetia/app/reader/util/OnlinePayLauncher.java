/*
 * When a URL is ready, builds an OnlinePayActivity intent that carries it as the url extra and
 * posts the launch to the current activity's UI thread.
 */
package com.weltetia.app.reader.util;

import android.content.Intent;

import com.weltetia.app.reader.MyApplication;
import com.weltetia.app.reader.activity.OnlinePayActivity;

final class OnlinePayLauncher implements UrlCallback {
	@Override
	public final void onUrlReady(String url) {
		MyActivity activity = MyApplication.getInstance().getCurrentActivity();
		Intent intent = new Intent(activity, OnlinePayActivity.class);
		intent.putExtra("url", url.toString());
		activity.runOnUi(new OnlinePayStarter(this, activity, intent));
	}
}
