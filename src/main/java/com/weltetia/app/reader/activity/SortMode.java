/*
 * Sort keys for the file list; FileSorter maps each key to its comparator.
 */
package com.weltetia.app.reader.activity;

public enum SortMode {
    name,
    size,
    date,
    type,
}
