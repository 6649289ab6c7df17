package com.weltetia.app.reader.model;

/**
 * One book of an order, as the order detail lists it (with its cover).
 */
public class OrderEntry extends ImageTask {
	public long bookId;
	public long orderId;
	public String bookName = "";
	public String author = "";
	public String imageUrl;
	public int bookType;
	public String typeName = "";
	public String format;
	public double price;
	/** bought with a read card */
	public boolean readCard;
	public boolean downloadable;
	/** this device can read the book */
	public boolean supported = true;
	/** already on the shelf */
	public boolean ready;
	public DownloadState downloadState;

	@Override
	public String computeKey() {
		return imageUrl;
	}
}
