/*
 * Runnable that OutlineLoadThread posts through the application's postRunnable to refresh the
 * panel's outline adapter.
 */
package com.weltetia.app.reader.plugin.pdf.outline;

final class NotifyAdapterTask implements Runnable {

    final OutlineLoadThread loader;

    NotifyAdapterTask(OutlineLoadThread loader) {
        this.loader = loader;
    }

    @Override
    public final void run() {
        this.loader.panel.adapter2.notifyDataSetChanged();
    }
}
