/*
 * Plain holder of a font file's path, weight, flags and style.
 */
package com.weltetia.app.reader.plugin;

final class FontFileInfo {
	String path;
	int weight;
	int flags;
	int style;
}
