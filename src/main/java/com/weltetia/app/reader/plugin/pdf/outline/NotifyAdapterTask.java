package com.weltetia.app.reader.plugin.pdf.outline;

/**
 * Posted by OutlineLoadThread: installs its items in the adapter on the UI thread.
 */
final class NotifyAdapterTask implements Runnable {

    final OutlineLoadThread loader;

    NotifyAdapterTask(OutlineLoadThread loader) {
        this.loader = loader;
    }

    @Override
    public final void run() {
        this.loader.panel.adapter2.setItems(this.loader.items, this.loader.panel.selectedItem);
        this.loader.panel.adapter2.notifyDataSetChanged();
    }
}
