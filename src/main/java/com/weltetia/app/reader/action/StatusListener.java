/*
 * Callback that receives a task's integer status.
 */
package com.weltetia.app.reader.action;

public interface StatusListener {
    void onStatusChanged(int status);
}
