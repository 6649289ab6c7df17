/*
 * Seek-bar listener that turns the bar's position into a global brightness value and applies it to
 * the reader activity while the user drags.
 */
package com.weltetia.app.reader.plugin.pdf;

import android.widget.SeekBar;

import com.weltetia.app.reader.localreading.LocalReadingColors;
import com.weltetia.app.reader.util.ScreenBrightnessUtils;

final class BrightnessSeekListener
implements SeekBar.OnSeekBarChangeListener {

	public final void onProgressChanged(SeekBar seekbar, int i, boolean flag)
	{
		// maps the bar's progress onto a brightness of 10..225
		LocalReadingColors.brightness = (int)((215F * (float)i) / (float)seekbar.getMax()) + 10;
		// With progress 50 of a maximum of 100, 215 × 50 / 100 = 107.5 truncates to 107, plus 10
		// gives 117, which is stored in LocalReadingColors and then applied.
		ScreenBrightnessUtils.setBrightness(activity, LocalReadingColors.brightness);
	}

	public final void onStartTrackingTouch(SeekBar seekbar)
	{
	}

	public final void onStopTrackingTouch(SeekBar seekbar)
	{
	}

	final LePDFActivity activity;

	BrightnessSeekListener(LePDFActivity lepdfactivity)
	{
		super();
		activity = lepdfactivity;
	}
}
