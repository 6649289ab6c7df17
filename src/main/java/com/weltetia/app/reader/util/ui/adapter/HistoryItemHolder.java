/*
 * Caches a history row's title and layout views.
 */
package com.weltetia.app.reader.util.ui.adapter;

import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 历史Item
 */
final class HistoryItemHolder {
    TextView title;
    RelativeLayout container;
}
