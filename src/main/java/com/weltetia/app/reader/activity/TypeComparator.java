/*
 * Orders same-kind file entries by extension, ignoring case, and by base name when the extensions
 * match.
 */
package com.weltetia.app.reader.activity;

import com.weltetia.app.reader.model.BookItem2;

final class TypeComparator extends BaseFileComparator {
    final FileSorter sorter5;

    TypeComparator(final FileSorter sorter) {
        super(sorter, ((byte)0));
        this.sorter5 = sorter;
    }

    public final int compareItems(final BookItem2 first, final BookItem2 second) {
        // 'b.epub' sorts before 'a.pdf'. Names without a dot have an empty extension and base
        // name, so they tie with each other and sort before names with a dot.
        int result = FileUtils.getExtension(first.name).compareToIgnoreCase(FileUtils.getExtension(second.name));
        if(result == 0) {
            result = FileUtils.getBaseName(first.name).compareToIgnoreCase(FileUtils.getBaseName(second.name));
        }

        return result;
    }
}
