/*
 * Orders same-kind file entries by byte size, smallest first.
 */
package com.weltetia.app.reader.activity;

import com.weltetia.app.reader.model.BookItem2;

final class SizeComparator extends BaseFileComparator {
    final FileSorter sorter3;

    SizeComparator(final FileSorter sorter) {
        super(sorter, ((byte)0));
        this.sorter3 = sorter;
    }

    public final int compareItems(final BookItem2 first, final BookItem2 second) {
        // Takes the sign of first minus second: sizes of 10 and 300 bytes give -1.
        return FileSorter.sign(first.size - second.size);
    }
}
