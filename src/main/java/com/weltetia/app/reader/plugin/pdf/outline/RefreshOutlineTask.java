package com.weltetia.app.reader.plugin.pdf.outline;

/**
 * UI side of a refresh. It never touches the loading, empty or list views.
 */
final class RefreshOutlineTask implements Runnable {

    final OutlineRefreshThread loader;

    RefreshOutlineTask(OutlineRefreshThread loader) {
        this.loader = loader;
    }

    @Override
    public final void run() {
        this.loader.panel.adapter2.expandTo(this.loader.items, this.loader.panel.selectedItem);
        this.loader.panel.adapter2.notifyDataSetChanged();

        // The adapter is notified first so indexOfItem and setSelection see the new items.
        if (loader.panel.selectedItem != null) {
            int index = this.loader.panel.adapter2.indexOfItem(this.loader.panel.selectedItem);
            if (index != -1) {
                loader.panel.outlineList.setSelection(index);
            }
        }
    }
}
