/*
 * Shows a battery icon and then a clock in one horizontal row. initView sets the clock text once
 * from the current time. While the view is attached, a receiver built with this view listens for
 * minute ticks and battery changes. updateBatteryIcon picks a drawable from batteryLevel and
 * nightMode, so it has to run again whenever either one changes; setNightMode runs it itself.
 */
package com.weltetia.app.reader.util.ui.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltetia.app.reader.ch360shoujizhushou.d30009886.R;
import com.weltetia.app.reader.localreading.LocalReadingColors;
import com.weltetia.app.reader.util.ScreenUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 带时间的电池进度条
 */
public class BatteryAndTimerView extends LinearLayout {
	private ImageView batteryIcon;

	TextView timeView;
	private boolean nightMode = false;
	/**
	 * Registered in onAttachedToWindow and unregistered in onDetachedFromWindow, so each attach is
	 * paired with one detach.
	 */
	private BroadcastReceiver receiver = new TimeBatteryReceiver(this);
	private Context context;
	/**
	 * Starts at full charge. initView sets no image, so the icon stays empty until
	 * updateBatteryIcon runs.
	 */
	int batteryLevel = 100;

	public BatteryAndTimerView(Context context) {
		super(context);
		initView(context);
	}

	public BatteryAndTimerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		this.context = context;
		batteryIcon = new ImageView(context);
		timeView = new TextView(context);
		timeView.setTextColor(LocalReadingColors.textColor);
		setOrientation(LinearLayout.HORIZONTAL);

		LinearLayout.LayoutParams params = new LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		params.rightMargin = ScreenUtils.px2dp(5.0F);
		params.leftMargin = ScreenUtils.px2dp(5.0F);
		// 放在Layout的中间
		params.gravity = Gravity.CENTER;

		Calendar c = Calendar.getInstance();
		// 24-hour hours and minutes, e.g. 09:05; this is only the text shown at construction.
		SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
		String timeString = dateFormat.format(c.getTime());
		timeView.setText(timeString);
		timeView.setTextSize(ScreenUtils.px2dp(ScreenUtils
				.dp2px(12.0F)));

		addView(batteryIcon, params);
		addView(timeView, params);
	}

	public final void setTimeColor(int color) {
		timeView.setTextColor(color);
		timeView.postInvalidate();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();

		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_TIME_TICK);
		filter.addAction(Intent.ACTION_BATTERY_CHANGED);

		// Both actions go to one receiver through the stored context. onDetachedFromWindow depends
		// on this registration, because unregisterReceiver throws for a receiver that is not
		// registered.
		context.registerReceiver(receiver, filter);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		context.unregisterReceiver(receiver);
	}

	public final void setNightMode(boolean mode) {
		nightMode = mode;
		updateBatteryIcon();
	}

	final void updateBatteryIcon() {
		// Levels are matched by upper bound: 15, 28, 57 and 85, and anything above 85 keeps the
		// 100 icon. E.g. 40 fails the 15 and 28 tests and gets the 57 icon. Night mode uses the
		// same thresholds with the night drawables.
		int rid = -1;
		if (nightMode) {
			rid = R.drawable.stat_sys_battery_night_100;
			if (batteryLevel <= 15) {
				rid = R.drawable.stat_sys_battery_night_15;
			} else if (batteryLevel <= 28) {
				rid = R.drawable.stat_sys_battery_night_28;
			} else if (batteryLevel <= 57) {
				rid = R.drawable.stat_sys_battery_night_57;
			} else if (batteryLevel <= 85) {
				rid = R.drawable.stat_sys_battery_night_85;
			}
		} else {
			rid = R.drawable.stat_sys_battery_100;
			if (batteryLevel <= 15) {
				rid = R.drawable.stat_sys_battery_15;
			} else if (batteryLevel <= 28) {
				rid = R.drawable.stat_sys_battery_28;
			} else if (batteryLevel <= 57) {
				rid = R.drawable.stat_sys_battery_57;
			} else if (batteryLevel <= 85) {
				rid = R.drawable.stat_sys_battery_85;
			}
		}
		batteryIcon.setImageResource(rid);
	}
}
