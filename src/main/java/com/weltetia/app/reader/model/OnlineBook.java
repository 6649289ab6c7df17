package com.weltetia.app.reader.model;

/**
 * A book of the online-read lists, with its download state when it has one.
 */
public class OnlineBook extends ImageTask {
	public long bookId;
	public String title = "";
	public String author = "";
	public String imageUrl;
	public int bookType;
	public String category;
	public String sizeLabel = "";
	public String statusText = "";
	public boolean hasDownloadState;
	public DownloadState downloadState;

	@Override
	public String computeKey() {
		return imageUrl;
	}
}
