/*
 * A long press on the last theme item, the custom theme, logs an event, selects that item, hides
 * the toolbar through message 2 and opens the colour picker dialog. Other positions do nothing.
 * Both paths return false, so the list does not treat the long press as consumed.
 */
package com.weltetia.app.reader.localreading;

import android.view.View;
import android.widget.AdapterView;

import com.analytics.tracker.EventTracker;

final class ThemeItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final BookReadActivity activity;

    ThemeItemLongClickListener(BookReadActivity bookReadActivity) {
        this.activity = bookReadActivity;
    }

    @Override // android.widget.AdapterView.OnItemLongClickListener
    public final boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long j) {
        if (i == BookReadActivity.themeThumbResIds.length - 1) {
            EventTracker.onEvent(this.activity, "自定义主题");
            this.activity.themeAdapter.setSelectedIndex(i);
            this.activity.themeAdapter.notifyDataSetChanged();
            this.activity.uiHandler.obtainMessage(2).sendToTarget();
            this.activity.showColorPickerDialog();
            return false;
        }
        return false;
    }
}
