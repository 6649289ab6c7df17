/*
 * Implements Marker for the reading activity and declares no methods of its own, only keeping a
 * reference to the BookReadActivity it was built with.
 */
package com.weltetia.app.reader.localreading;

import com.weltetia.app.reader.action.Marker;

final class ReaderEventAdapter implements Marker {
    final BookReadActivity activity;

    ReaderEventAdapter(BookReadActivity bookReadActivity) {
        this.activity = bookReadActivity;
    }
}
