/*
 * Carries a download's target path and its expected size, and creates any missing parent folders
 * each time the path is read.
 */
package com.weltetia.app.reader.util;

import java.io.File;

/**
 * Where a file request (type 0) writes its download, and the size it will have.
 */
public class FileGuider {
	private final String filePath;
	/**
	 * 0 until setTotalSize is called.
	 */
	private long totalSize;

	public FileGuider(String filePath) {
		this.filePath = filePath;
	}

	public final String getFilePath() {
		File parent = new File(filePath).getParentFile();
		// A bare file name has no parent, so nothing is made; folders that already exist are left
		// as they are.
		if (parent != null && !parent.exists())
			parent.mkdirs();
		return filePath;
	}

	public final long getTotalSize() {
		return totalSize;
	}

	public final void setTotalSize(long totalSize) {
		this.totalSize = totalSize;
	}
}
