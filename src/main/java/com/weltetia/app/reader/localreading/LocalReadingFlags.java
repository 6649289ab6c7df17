/*
 * Two static flags that the application sets at start and reader code reads. Both are false until
 * set, and the private constructor prevents instances.
 */
package com.weltetia.app.reader.localreading;

/**
 * Flags the application sets at start for the local reader: page-turn animations are off on
 * platforms older than API 8, and whether this start is the first of a newly installed version.
 */
public final class LocalReadingFlags {
	public static boolean isLegacySdk;
	public static boolean newVersionInstalled;

	private LocalReadingFlags() {
	}
}
