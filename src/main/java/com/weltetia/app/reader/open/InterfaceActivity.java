package com.weltetia.app.reader.open;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.weltetia.app.reader.broadcastReceiver.BroadcastTask;

/**
 * Has no UI of its own. It rebroadcasts the launching intent's data and closes at once.
 */
public class InterfaceActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		BroadcastTask task = BroadcastTask.fromIntent(this.getIntent());
		 Intent intent = new Intent("com.jdreader.interfaceBroadcastReceiver");
		 // Only an explicit package reaches the app's own manifest receiver on Android 8 and later.
		 intent.setPackage(getPackageName());
		 // The extras come from BroadcastTask's bundle, not from the raw incoming intent.
		 Bundle bundle = task.toBundle();
		 intent.putExtras(bundle);
		  sendBroadcast(intent);
		  // Finishes right after sending, so the activity never stays on the back stack.
		  finish();
	}
}
