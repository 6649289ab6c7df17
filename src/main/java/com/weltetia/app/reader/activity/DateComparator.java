/*
 * Orders same-kind file entries by modification time, newest first.
 */
package com.weltetia.app.reader.activity;

import com.weltetia.app.reader.model.BookItem2;

final class DateComparator extends BaseFileComparator {
    final FileSorter sorter4;

    DateComparator(final FileSorter sorter) {
        super(sorter, ((byte)0));
        this.sorter4 = sorter;
    }

    public final int compareItems(final BookItem2 first, final BookItem2 second) {
        // Takes the sign of the second item's time minus the first's: first at 2000 and second at
        // 1000 gives -1, so the newer entry comes first.
        return FileSorter.sign(second.lastModified - first.lastModified);
    }
}
