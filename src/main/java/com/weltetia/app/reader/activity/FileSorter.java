/*
 * Holds the file browser's sort settings. These are the current SortMode, a descending flag that
 * every comparator reads to place directories, and a map from each mode to its comparator. Each
 * comparator keeps a reference back to this sorter, so a change to the flag takes effect on the
 * next comparison.
 */
package com.weltetia.app.reader.activity;

import java.util.Comparator;
import java.util.HashMap;

public final class FileSorter {
    boolean descending;
    final FileBrowserActivity activity;
    final HashMap comparators;
    private final Comparator nameComparator;
    private final Comparator sizeComparator;
    private final Comparator dateComparator;
    private final Comparator typeComparator;
    SortMode sortMode;

    // Maps a long difference to -1, 0 or 1.
    static int sign(final long diff) {
        // Returning the sign, rather than casting the long difference to int, keeps large
        // differences from wrapping to the wrong sign.
        return diff > 0L ? 1 : diff < 0L ? -1 : 0;
    }

    public FileSorter(final FileBrowserActivity activity) {
        super();
        this.activity = activity;
        this.comparators = new HashMap();
        this.nameComparator = new NameComparator(this);
        this.sizeComparator = new SizeComparator(this);
        this.dateComparator = new DateComparator(this);
        this.typeComparator = new TypeComparator(this);
        // Name order is the default mode.
        this.sortMode = SortMode.name;
        this.comparators.put(SortMode.name, this.nameComparator);
        this.comparators.put(SortMode.size, this.sizeComparator);
        this.comparators.put(SortMode.date, this.dateComparator);
        this.comparators.put(SortMode.type, this.typeComparator);

    }
}
