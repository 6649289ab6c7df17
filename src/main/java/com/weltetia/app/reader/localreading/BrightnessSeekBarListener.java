/*
 * Maps the brightness seek bar to screen brightness. While the user drags, each position is
 * applied at once. On release, the final position is applied again and saved through
 * LocalReadingColors.
 */
package com.weltetia.app.reader.localreading;

import android.widget.SeekBar;

import com.analytics.tracker.EventTracker;
import com.weltetia.app.reader.util.ScreenBrightnessUtils;

final class BrightnessSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final BookReadActivity activity;

    BrightnessSeekBarListener(BookReadActivity bookReadActivity) {
        this.activity = bookReadActivity;
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onProgressChanged(SeekBar seekBar, int i, boolean z) {
        if (z) {
            // Scales progress into 10..225; with max 100, progress 0 gives 10, progress 50 gives
            // (int)107.5 + 10 = 117, and progress 100 gives 225. Only user-driven changes (z) are
            // applied, so setProgress calls made by code leave brightness alone.
            LocalReadingColors.brightness = (int) ((i * 215.0f) / seekBar.getMax()) + 10;
            ScreenBrightnessUtils.setBrightness(this.activity, LocalReadingColors.brightness);
        }
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onStartTrackingTouch(SeekBar seekBar) {
        EventTracker.onEvent(this.activity, "亮度调整");
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onStopTrackingTouch(SeekBar seekBar) {
        // Recomputes from the bar's final progress with the same formula rather than reusing the
        // last value from onProgressChanged.
        LocalReadingColors.brightness = (int) ((seekBar.getProgress() * 215.0f) / seekBar.getMax()) + 10;
        ScreenBrightnessUtils.setBrightness(this.activity, LocalReadingColors.brightness);
        LocalReadingColors.saveSettings(this.activity, false, false, false, true, false, LocalReadingColors.useCustomColor);
    }
}
