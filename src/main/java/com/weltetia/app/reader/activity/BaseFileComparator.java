/*
 * Shared comparator for file-list entries. Entries of the same kind, both directories or both
 * files, are ordered by a subclass's compareItems, while a mixed pair is split by kind according
 * to the sorter's descending flag.
 */
package com.weltetia.app.reader.activity;

import com.weltetia.app.reader.model.BookItem2;

import java.util.Comparator;

abstract class BaseFileComparator implements Comparator {
    final FileSorter sorter;

    private BaseFileComparator(final FileSorter sorter) {
        super();
        this.sorter = sorter;
    }

    BaseFileComparator(final FileSorter sorter, final byte unused) {
        this(sorter);
    }

    public int compare(final Object left, final Object right) {
        BookItem2 first = (BookItem2)left;
        BookItem2 second = (BookItem2)right;
        int result = -1;
        if(first.isDirectory == second.isDirectory) {
            result = this.compareItems(first, second);
        }else if(this.sorter.descending ? first.isDirectory : !first.isDirectory) {
            result = 1;
        }

        return result;
    }

    protected abstract int compareItems(BookItem2 first, BookItem2 second);
}
