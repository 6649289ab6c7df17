/*
 * Receives the book item chosen in a sync conflict dialog.
 */
package com.weltetia.app.reader.client.syn;

import com.weltetia.app.reader.localreading.BookItem;

public interface SyncResultListener
{
    void onResult(BookItem bookitem);
}
