/*
 * Sorts BookItem3 entries by title. compare casts both arguments and returns the wrapped
 * comparator's result for their title fields, so that comparator decides the order and null
 * handling. AuthorComparator does the same for authors.
 */
package com.weltetia.app.reader.util.ui.adapter;

import java.util.Comparator;

import com.weltetia.app.reader.model.BookItem3;

final class TitleComparator implements Comparator {
    final LocalBookList owner;
    final Comparator comparator;

    TitleComparator(LocalBookList owner, Comparator comparator) {
        this.owner = owner;
        this.comparator = comparator;
    }

    public final int compare(Object lhs, Object rhs) {
        BookItem3 item1 = (BookItem3) lhs;
        BookItem3 item2 = (BookItem3) rhs;
        return comparator.compare(item1.title, item2.title);
    }
}
