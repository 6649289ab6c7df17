/*
 * Routes two system broadcasts into a BatteryAndTimerView: a time tick rewrites its time text, and
 * a battery change stores a percentage in batteryLevel and then asks the view to refresh its icon.
 */
package com.weltetia.app.reader.util.ui.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Keeps a BatteryAndTimerView current: each minute tick rewrites the time ("HH:mm"), each battery
 * change sets the level and picks the icon.
 */
final class TimeBatteryReceiver extends BroadcastReceiver {

	final BatteryAndTimerView view;

	TimeBatteryReceiver(BatteryAndTimerView view) {
		this.view = view;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (Intent.ACTION_TIME_TICK.equals(action)) {
			// The current local time is formatted again on each tick, so the text changes at most
			// once a minute.
			view.timeView.setText(new SimpleDateFormat("HH:mm").format(Calendar.getInstance().getTime()));
		} else if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
			// Missing extras default to 100 each, so an intent without them reads as full; level
			// 37 with scale 50 is stored as 74.
			int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 100);
			int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
			// The level is kept as a percentage.
			view.batteryLevel = scale > 0 ? level * 100 / scale : level;
			view.updateBatteryIcon();
		}
	}
}
