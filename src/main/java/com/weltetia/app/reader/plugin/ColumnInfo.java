/*
 * Plain holder of a column's start, end and width values.
 */
package com.weltetia.app.reader.plugin;

final class ColumnInfo {
	int start;
	int end;
	int width;
}
