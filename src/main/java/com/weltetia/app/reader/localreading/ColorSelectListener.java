/*
 * Receives each colour change from the picker and applies it to the reading theme. The value goes
 * to the first or second custom colour according to pickingFirstColor, and the colour pair is
 * rebuilt through setColorPair. It then updates the battery-and-time view, deselects any preset
 * theme, refreshes the theme grid and hands the page loader the next theme version.
 */
package com.weltetia.app.reader.localreading;

import com.weltetia.app.reader.util.ui.view.ColorChangeListener;

final class ColorSelectListener implements ColorChangeListener {
    final BookReadActivity activity;

    ColorSelectListener(BookReadActivity bookReadActivity) {
        this.activity = bookReadActivity;
    }

    @Override // com.weltetia.app.reader.util.ui.view.ColorChangeListener
    public final void onValueChanged(int i, int i2, float f) {
        // The i2 and f values are kept per slot, and the two click listeners pass them back to
        // setColorAndRatio when that slot is reopened.
        if (LocalReadingColors.pickingFirstColor) {
            LocalReadingColors.firstColor = i2;
            LocalReadingColors.firstRatio = f;
            // Editing the first colour keeps the current customColor as the other half of the
            // pair; editing the second keeps pickerTarget.
            LocalReadingColors.setColorPair(i, LocalReadingColors.customColor);
        } else {
            LocalReadingColors.secondColor = i2;
            LocalReadingColors.secondRatio = f;
            LocalReadingColors.setColorPair(LocalReadingColors.pickerTarget, i);
        }
        LocalReadingColors.useCustomColor = false;
        // setColorPair keeps the background in pickerTarget and the text colour in customColor.
        LocalReadingColors.backgroundColor = LocalReadingColors.pickerTarget;
        this.activity.batteryAndTimerView.setTimeColor(LocalReadingColors.backgroundColor);
        this.activity.batteryAndTimerView.setNightMode(LocalReadingColors.useCustomColor);
        // Same deselection as the custom-theme item: no preset index, an empty name and the next
        // theme version.
        LocalReadingColors.themeIndex = -1;
        LocalReadingColors.customThemeName = "";
        this.activity.themeAdapter.notifyDataSetChanged();
        // Uses the same step as ThemeItemClickListener: one above the current
        // ReaderConfig.themeVersion.
        this.activity.pageLoader.applyThemeVersion(ReaderConfig.themeVersion + 1);
    }
}
