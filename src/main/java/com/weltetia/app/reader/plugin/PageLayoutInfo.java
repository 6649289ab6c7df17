/*
 * Plain holder of page position, size, column count and spacing.
 */
package com.weltetia.app.reader.plugin;

final class PageLayoutInfo {
	int left;
	int top;
	int width;
	int height;
	int columns;
	int spacing;
}
