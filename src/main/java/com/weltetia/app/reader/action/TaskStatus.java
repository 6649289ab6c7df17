/*
 * Holds a task's status code and flags. notifyAndCheck reports the status to listener and checks
 * whether it is 0.
 */
package com.weltetia.app.reader.action;

public final class TaskStatus {
    /**
     * 3600000 milliseconds is one hour.
     */
    private long timeoutMillis = 3600000L;
    public int status = 0;
    public boolean cancelled = false;
    public boolean finished = false;
    public StatusListener listener;

    /**
     * Requires listener to be set first. It returns true only when status is still 0.
     */
    public final boolean notifyAndCheck() {
        listener.onStatusChanged(status);
        return status == 0;
    }
}
