/*
 * Starts a LoadRequest's loader, passing one callback for success and one for failure. The failure
 * callback is a NoopRunnable, so a failed load does nothing here.
 */
package com.weltetia.app.reader.action;

final class LoadTask implements Runnable {

    final LoadRequest task;

    LoadTask(LoadRequest task) {
        this.task = task;
    }

    @Override
    public final void run() {
        LoadCompleteRunnable onLoaded = new LoadCompleteRunnable(this);
        NoopRunnable onFailed = new NoopRunnable(this);
        task.loader.load(onLoaded, onFailed);
    }

}
