/*
 * Receives a sync attempt's success flag and message when the attempt ends.
 */
package com.weltetia.app.reader.client.syn;

public interface SyncStateListener
{
    void onComplete(boolean flag, String s);
}
