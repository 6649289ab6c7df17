package com.weltetia.app.reader.util.ui.adapter;

/**
 * This runs after a required login and restarts the list from page 1.
 */
final class RetryLoadRunnable implements Runnable {
    final PageLoadCallback callback;

    RetryLoadRunnable(PageLoadCallback cb) {
        this.callback = cb;
    }

    @Override
    public final void run() {
        this.callback.page.reload();
    }
}
