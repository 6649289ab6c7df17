/*
 * Runnable that calls the wrapped task directly on whatever thread calls run, keeping a reference
 * to the application beside it.
 */
package com.weltetia.app.reader;

/**
 * Runs the wrapped task.
 */
final class RunnableWrapper implements Runnable {
    final MyApplication application;
    final Runnable task;

    RunnableWrapper(MyApplication application, Runnable task) {
        this.application = application;
        this.task = task;
    }

    @Override
    public final void run() {
        task.run();
    }
}
