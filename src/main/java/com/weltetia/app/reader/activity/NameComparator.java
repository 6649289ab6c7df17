/*
 * Orders same-kind file entries alphabetically by name, ignoring case.
 */
package com.weltetia.app.reader.activity;

import com.weltetia.app.reader.model.BookItem2;

final class NameComparator extends BaseFileComparator {
    final FileSorter sorter2;

    NameComparator(final FileSorter sorter) {
        super(sorter, ((byte)0));
        this.sorter2 = sorter;
    }

    public final int compareItems(final BookItem2 first, final BookItem2 second) {
        // For example, 'apple' sorts before 'Banana' because case is ignored.
        return first.name.compareToIgnoreCase(second.name);
    }
}
