/*
 * Applies the theme picked in the activity's theme grid unless the page view is locked. The last
 * grid position selects the custom theme, position 0 the default theme, and any other position a
 * preset with fixed background and text colours. Every branch clears useCustomColor, updates the
 * battery-and-time view, hands the page loader the next theme version and marks the clicked item
 * as selected. The static fields of LocalReadingColors are the state shared with the colour picker
 * listeners.
 */
package com.weltetia.app.reader.localreading;

import android.view.View;
import android.widget.AdapterView;

import com.analytics.tracker.EventTracker;

final class ThemeItemClickListener implements AdapterView.OnItemClickListener {
    final BookReadActivity activity;

    ThemeItemClickListener(BookReadActivity bookReadActivity) {
        this.activity = bookReadActivity;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        // While the page view is locked, a click is ignored entirely, including the analytics
        // event.
        if (!this.activity.pageView.isLocked()) {
            LocalReadingColors.useCustomColor = false;
            // The last-position test comes before the 0 test, so with a one-entry thumbnail array,
            // position 0 is handled as the custom theme.
            if (i == BookReadActivity.themeThumbResIds.length - 1) {
                EventTracker.onEvent(this.activity, "自定义主题");
                // The custom branch keeps textColor as it is and clears the preset index and name,
                // the same deselection ColorSelectListener performs.
                LocalReadingColors.backgroundColor = 1711276032;
                LocalReadingColors.customThemeName = "";
                this.activity.batteryAndTimerView.setTimeColor(LocalReadingColors.backgroundColor);
                this.activity.batteryAndTimerView.setNightMode(LocalReadingColors.useCustomColor);
                LocalReadingColors.themeIndex = -1;
                this.activity.pageLoader.applyThemeVersion(ReaderConfig.themeVersion + 1);
                this.activity.themeAdapter.setSelectedIndex(i);
                this.activity.themeAdapter.notifyDataSetChanged();
            } else if (i == 0) {
                EventTracker.onEvent(this.activity, "默认主题");
                // The default theme also leaves textColor unchanged; it resets the background and
                // stores index 0.
                LocalReadingColors.backgroundColor = 1711276032;
                this.activity.batteryAndTimerView.setTimeColor(LocalReadingColors.backgroundColor);
                this.activity.batteryAndTimerView.setNightMode(LocalReadingColors.useCustomColor);
                LocalReadingColors.themeIndex = i;
                LocalReadingColors.customThemeName = "";
                this.activity.pageLoader.applyThemeVersion(ReaderConfig.themeVersion + 1);
                this.activity.themeAdapter.setSelectedIndex(i);
                this.activity.themeAdapter.notifyDataSetChanged();
            } else {
                EventTracker.onEvent(this.activity, String.format("主题%s", String.valueOf(i)));
                // Presets call setThemeBackground before their colours are assigned.
                this.activity.setThemeBackground(i);
                LocalReadingColors.themeIndex = i;
                // Positions 3 to 11 map to fixed colour pairs. Position 8, positions 1 and 2, and
                // anything above 11 take the default pair, so position 2 looks the same as 8.
                switch (i) {
                    case 3:
                        LocalReadingColors.backgroundColor = 1728053247;
                        LocalReadingColors.textColor = 13428982;
                        break;
                    case 4:
                        LocalReadingColors.backgroundColor = 1728053247;
                        LocalReadingColors.textColor = 15789261;
                        break;
                    case 5:
                        LocalReadingColors.backgroundColor = 1711276032;
                        LocalReadingColors.textColor = 1835265;
                        break;
                    case 6:
                        LocalReadingColors.backgroundColor = 1728053247;
                        LocalReadingColors.textColor = 14803425;
                        break;
                    case 7:
                        LocalReadingColors.backgroundColor = 1723457014;
                        LocalReadingColors.textColor = 10867184;
                        break;
                    case 8:
                    default:
                        LocalReadingColors.backgroundColor = 1711276032;
                        LocalReadingColors.textColor = 3355443;
                        break;
                    case 9:
                        LocalReadingColors.backgroundColor = 1711276032;
                        LocalReadingColors.textColor = 3671316;
                        break;
                    case 10:
                        LocalReadingColors.backgroundColor = 1711276032;
                        LocalReadingColors.textColor = 4195096;
                        break;
                    case 11:
                        LocalReadingColors.backgroundColor = 1711276032;
                        LocalReadingColors.textColor = 4068611;
                        break;
                }
                // This tail is shared by every preset position.
                this.activity.batteryAndTimerView.setTimeColor(LocalReadingColors.backgroundColor);
                this.activity.batteryAndTimerView.setNightMode(LocalReadingColors.useCustomColor);
                this.activity.pageLoader.applyThemeVersion(ReaderConfig.themeVersion + 1);
                this.activity.themeAdapter.setSelectedIndex(i);
                this.activity.themeAdapter.notifyDataSetChanged();
            }
        }
    }
}
