/*
 * Download task and list entry for one font, extending AbstractDownloadTask with name, size,
 * install, download and usage states. FontManagerPage lists these entries, FontActionListener
 * switches usage or starts downloads through DownloadService, and download updates arrive as task
 * instances that are paired with their list entry through linkedItem. getStorage derives the save
 * location from the URL, and getLargestFontFiles scans the system fonts directory.
 */
package com.weltetia.app.reader.plugin;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.os.Environment;
import android.view.View;

import com.weltetia.app.reader.MyApplication;
import com.weltetia.app.reader.client.AbstractDownloadTask;
import com.weltetia.app.reader.data.db.CartDatabase;
import com.weltetia.app.reader.data.db.DataProvider;
import com.weltetia.app.reader.model.BookItem3;
import com.weltetia.app.reader.util.FileStorage;

import java.io.File;

public final class FontItem extends AbstractDownloadTask implements Comparable {
	private long fileSize;

	/**
	 * Pairs a download task with the list entry that has the same totalSize; onTaskChanged sets it
	 * in both directions, while onLoadFinished and retry clear it.
	 */
	public FontItem linkedItem;

	/**
	 * Set by FontManagerPage.onLoadFinished to that page's hashCode.
	 */
	public int holderId;

	public FontItem() {

	}

	private String fontName = "";

	private int installState;

	/**
	 * Row view this item was last bound to, set in bindItemView; ListView reuses rows, so the view
	 * may later show another item.
	 */
	public View itemView;

	/**
	 * Stays 1 for every constructor that does not set it; the page treats 1 or 0 as ready to use
	 * and shows Download or Cancel only for -1.
	 */
	private int downloadState = 1;

	/**
	 * 1 marks the font in use; selectFont sets 1 on each entry with the matching URL and 0 on all
	 * others.
	 */
	private int usageState = 0;
	
	/**
	 * Entry for a font already on hand: startLoc goes into offset, which the page shows as the
	 * size and uses as the progress denominator, and endLoc goes into totalBytes, the progress
	 * numerator.
	 */
	public FontItem(String fontName, String url, long startLoc, long endLoc) {
		this.fontName = fontName;
		this.url = url;
		this.fileName = null;
		this.offset = startLoc;
		this.totalBytes = endLoc;
		status = BookItem3.STATE_DOWNLOADED;
		installState = 1;
		downloadState = 1;
	}

	/**
	 * Name-only item with the initial status, which the page shows as downloadable.
	 */
	public FontItem(String objName) {
		this.fontName = objName;
		status = BookItem3.STATE_INITIAL;
	}

	public final long getFileSize() {
		return fileSize;
	}

	public final void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}

	public final String getFontName() {
		return fontName;
	}

	public final void setFontName(String fontName) {
		this.fontName = fontName;
	}

	public final int getInstallState() {
		return installState;
	}

	public final void setInstallState(int installState) {
		this.installState = installState;
	}

	public final int getDownloadState() {
		return downloadState;
	}

	public final void setDownloadState(int downloadState) {
		this.downloadState = downloadState;
	}

	public final String toString() {
		return super.toString();
	}

	public final int getUsageState() {
		return usageState;
	}

	public final void setUsageState(int usageState) {
		this.usageState = usageState;
	}

	@Override
	public final long getTotalSize() {
		return totalSize;
	}

	public final void setTotalSize(int totalSize) {
		this.totalSize = totalSize;
	}

	@Override
	public final boolean isRunning() {
		// Writes the current status to the plugins config, updating the row whose _id equals
		// totalSize, inserting a row when none matched, notifying observers of that URI, and
		// always returning false.
		ContentValues localContentValues = new ContentValues();
		localContentValues.put("plugin_download_status", status);

		ContentResolver resolver = MyApplication.getInstance().getContentResolver();
		int update = resolver.update(DataProvider.pluginsConfigUri, localContentValues, "_id='" + this.totalSize
				+ "'", null);

		if (update == 0)
			resolver.insert(DataProvider.pluginsConfigUri, localContentValues);
		resolver.notifyChange(DataProvider.pluginsConfigUri, null);

		return false;
	}

	@Override
	public final String getUrl() {
		return url;
	}

	public final void setUrl(String url) {
		this.url = url;
	}

	@Override
	public final int getErrorCode() {
		return 1;
	}

	@Override
	public final boolean isPaused() {
		// Persists this item through CartDatabase.save, then reports true.
		CartDatabase.save(this);
		return true;
	}

	@Override
	public final int compareTo(Object comparedObject) {
		// Orders by bytesRead ascending; the cast throws ClassCastException for an argument that
		// is not a FontItem.
		FontItem fontItem = (FontItem) comparedObject;
		if (this.bytesRead > fontItem.bytesRead)
			return 1;
		if (this.bytesRead < fontItem.bytesRead)
			return -1;
		return 0;
	}

	@Override
	public final FileStorage getStorage() {
		FileStorage fileStorage = new FileStorage(FileStorage.TYPE_PREFER_EXTERNAL);
		fileStorage.cancel();
		// The URL needs at least one slash: for "a/fonts/kai.ttf" the part before the last slash
		// is "a/fonts", giving sub path "fonts" and file name "kai.ttf"; a URL with no slash makes
		// substring throw.
		String file = url.substring(0, url.lastIndexOf("/"));
		fileStorage.setSubPath(file.substring(file.lastIndexOf("/") + 1));
		fileStorage.setFileName(url.substring(url.lastIndexOf("/") + 1));
		return fileStorage;
	}

	@Override
	public final void retry() {
		// Only drops the pairing, so the next onTaskChanged searches the list for a partner again.
		this.linkedItem = null;
	}

	// Picks the three largest files of the system fonts directory, largest first.
	public static File[] getLargestFontFiles() {

		File[] arrayOfFile = new File[3];
		File localFile1 = new File(Environment.getRootDirectory(), "fonts");
		// A missing or unreadable directory, or an empty listing, returns three nulls; fewer than
		// three files leave trailing nulls.
		if ((!localFile1.exists()) || (!localFile1.canRead()))
			return arrayOfFile;
		File[] arrayOfFile2 = localFile1.listFiles();
		if ((arrayOfFile2 == null) || (arrayOfFile2.length <= 0))
			return arrayOfFile;
		int len = arrayOfFile2.length;
		// Sizes 5, 9, 7, 2 in turn give [5], then [9,5], then [9,7,5], and 2 is dropped since it
		// does not exceed slot 2.
		for (int j = 0; j < len; j++) {
			if (arrayOfFile[0] == null) {
				arrayOfFile[0] = arrayOfFile2[j];
				continue;
			}
			if (arrayOfFile[0].length() < arrayOfFile2[j].length()) {
				arrayOfFile[2] = arrayOfFile[1];
				arrayOfFile[1] = arrayOfFile[0];
				arrayOfFile[0] = arrayOfFile2[j];
				continue;
			}

			if (arrayOfFile[1] == null) {
				arrayOfFile[1] = arrayOfFile2[j];
				continue;
			}

			if (arrayOfFile[1].length() < arrayOfFile2[j].length()) {
				arrayOfFile[2] = arrayOfFile[1];
				arrayOfFile[1] = arrayOfFile2[j];
				continue;
			}

			if (arrayOfFile[2] == null) {
				arrayOfFile[2] = arrayOfFile2[j];
				continue;
			}

			// A file only displaces a kept one when strictly longer, so ties keep the earlier
			// file.
			if (arrayOfFile[2].length() >= arrayOfFile2[j].length())
				continue;

			arrayOfFile[2] = arrayOfFile2[j];
		}
		return arrayOfFile;
	}
}
