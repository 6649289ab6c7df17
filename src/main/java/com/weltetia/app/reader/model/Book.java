/*
 * Data object for one book that the download code and the purchased-books list share. As an
 * ImageTask, it keys its image by the image URL. fromOrderEntry copies the fields an order entry
 * has and leaves the rest at their initial values.
 */
package com.weltetia.app.reader.model;

import java.io.Serializable;

/**
 * A download request for one book, built from a detail, an order entry or a purchased-books
 * row; it also serves as a row of the purchased-books list.
 */
public class Book extends ImageTask implements Serializable {
	public long bookId;
	public String bookName = "";
	public String author = "";
	public String imageUrl;
	public String bigImageUrl;
	/** store type of the book: 1 and 2 are e-books this reader opens */
	public int bookType;
	/** "pdf" or "epub"; when empty, formatType says 1 (pdf) or 2 (epub), -1 unknown */
	public String format;
	public int formatType = -1;
	/** size as the store writes it */
	public String size;
	public long fileSize;
	public double price;
	/** -1 for free books; otherwise the order the book was bought with */
	public long orderId;
	public int orderStatus;
	public boolean supported = true;
	public String downloadUrl;
	// values of the download protocol
	public String cover;
	public String key;
	public String token;
	public String secret;
	public String type;
	public String extra;
	/** the purchased-books row's download state, when it has one */
	public DownloadState downloadState;
	public boolean downloaded;

	@Override
	public String computeKey() {
		// Books with the same imageUrl share one key; a book without an imageUrl gives a null key.
		return imageUrl;
	}

	/** The request for a book of an order. */
	public static Book fromOrderEntry(OrderEntry entry) {
		// Fields an order entry lacks keep their initial values, e.g. formatType -1, supported
		// true, fileSize 0 and downloadUrl null.
		Book book = new Book();
		book.bookId = entry.bookId;
		book.bookName = entry.bookName;
		book.author = entry.author;
		book.imageUrl = entry.imageUrl;
		book.bookType = entry.bookType;
		book.format = entry.format;
		book.price = entry.price;
		book.orderId = entry.orderId;
		return book;
	}
}
