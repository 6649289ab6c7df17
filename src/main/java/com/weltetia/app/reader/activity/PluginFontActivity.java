/*
 * Hosts the font manager page and, when asked, hands the selected font back to its caller. The
 * launcher asks for this by setting key1 to 1. finish then stores CartDatabase.getCurrentFont() in
 * IntentExtrasCache and returns its key as extra key4 with result code 1, which ReadSetActivity
 * reads back under its request code 1.
 */
package com.weltetia.app.reader.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import com.weltetia.app.reader.ch360shoujizhushou.d30009886.R;
import com.weltetia.app.reader.helpers.IntentExtrasCache;
import com.weltetia.app.reader.data.db.CartDatabase;
import com.weltetia.app.reader.plugin.FontManagerPage;
import com.weltetia.app.reader.util.MyActivity;
import com.weltetia.app.reader.util.ui.adapter.ListPage;

public class PluginFontActivity extends MyActivity
{
	public ListPage	pluginView;
	private boolean pluginLoaded = false;
	int resultKey;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Intent	intent = getIntent();
		resultKey = intent.getIntExtra("key1",-1);
		setContentView(R.layout.activity_plugin_framework);
	}

	@Override
	public void finish() {
		if(resultKey == 1){
		Intent intent = new Intent();
		String fonKey = IntentExtrasCache.generateKey();
		IntentExtrasCache.putObject(fonKey, CartDatabase.getCurrentFont());
		intent.putExtra("key4",fonKey);
		setResult(1, intent);
		}
		super.finish();
	}
	@Override
	public void onStart() {
		super.onStart();
		// The page is built only on the first onStart after creation, so coming back from other
		// screens does not rebuild it; onDataChanged(null) fills it the first time.
		if (!pluginLoaded){
			ViewGroup root = (ViewGroup) findViewById(R.id.contentLayout);
			pluginView = new FontManagerPage(this, root);
			pluginView.onDataChanged((Object) null);
			pluginView.setDividers(true, false, true);
			pluginLoaded = true;
		}
	}
	
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		if (requestCode == 1){
			// Request code 1 reloads the font list from the database whatever resultCode is; every
			// result is still passed on to the base class.
			pluginView.loadFromDb(false);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
