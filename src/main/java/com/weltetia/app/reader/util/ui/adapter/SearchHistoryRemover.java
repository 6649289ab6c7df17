/*
 * Deletes one search-history entry on click and tells the panel via updateHistory(key, true); the
 * history list is hidden once no entries remain.
 */
package com.weltetia.app.reader.util.ui.adapter;

import android.view.View;

/**
 * 删除历史条目
 */
final class SearchHistoryRemover implements View.OnClickListener {
    final int position;
    final HistoryAdapter adapter;

    SearchHistoryRemover(HistoryAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        // position is fixed at creation, so it must still index the same entry.
        String key = (String) this.adapter.items.get(this.position);
        this.adapter.items.remove(this.position);
        this.adapter.notifyDataSetChanged();
        if (this.adapter.items.isEmpty())
            this.adapter.panel.historyList.setVisibility(View.GONE);
        this.adapter.panel.updateHistory(key, true);
    }
}
