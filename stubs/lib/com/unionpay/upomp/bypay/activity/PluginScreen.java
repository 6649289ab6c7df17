package com.unionpay.upomp.bypay.activity;

import android.app.Activity;
import android.view.View;

import com.unionpay.upomp.bypay.other.PluginState;
import com.unionpay.upomp.bypay.util.BypayUtils;

/**
 * STAND-IN base of the bank-card payment plugin's screens (outside code, not served by any
 * registry): registers the screen as the plugin's current one and looks its layout and views up
 * by name in the host app's resources, as the plugin does.
 */
abstract class PluginScreen extends Activity {
	/** Sets the plugin state for this screen and shows layout layoutName. */
	final void open(String layoutName) {
		PluginState.currentActivity = this;
		PluginState.appContext = getApplicationContext();
		PluginState.running = true;
		BypayUtils.context = getPackageName();
		setContentView(BypayUtils.getResourceId(BypayUtils.context, "layout", layoutName));
		View close = view("upomp_bypay_close");
		if (close != null)
			close.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					BypayUtils.feedback();
					finish();
				}
			});
	}

	/** The view whose id is named name. */
	@SuppressWarnings("unchecked")
	final <T extends View> T view(String name) {
		return (T) findViewById(BypayUtils.getResourceId(BypayUtils.context, "id", name));
	}

	/** Makes a click on v open v's context menu. */
	final void menuOnClick(final View v) {
		registerForContextMenu(v);
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View clicked) {
				openContextMenu(clicked);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		PluginState.currentActivity = this;
	}
}
