/*
 * Success callback for LoadTask. It forwards the request's owner, loader and callback to
 * LoadRequest.onLoaded.
 */
package com.weltetia.app.reader.action;

final class LoadCompleteRunnable implements Runnable {
    final LoadTask parent;

    LoadCompleteRunnable(LoadTask parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        LoadRequest.onLoaded(parent.task.owner, parent.task.loader, parent.task.callback);
    }
}
