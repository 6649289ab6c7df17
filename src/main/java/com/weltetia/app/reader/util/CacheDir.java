/*
 * Wraps one cache folder and never changes it. toString gives its path, or "null" when dir is
 * null.
 */
package com.weltetia.app.reader.util;

import java.io.File;

/**
 * One folder of the answer cache (images, JSON or XML).
 */
public final class CacheDir {
	public final File dir;

	public CacheDir(File dir) {
		this.dir = dir;
	}

	@Override
	public final String toString() {
		return String.valueOf(dir);
	}
}
