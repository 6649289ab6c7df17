/*
 * Carries a book's store detail: the file data, the prices, the counts and the flags that say
 * which actions are allowed. computeKey returns the cover address imageUrl as the book's key, and
 * getPriceText formats price for display.
 */
package com.weltetia.app.reader.model;

import java.io.Serializable;

/**
 * A book's detail as the store sends it (the detail screen, the reader's buy page, the cart).
 */
public class BookInfo2 extends ImageTask implements Serializable {
	public long bookId;
	public String bookName = "";
	public String author = "";
	public String publisher;
	public String imageUrl;
	public String bigImageUrl;
	/** store type of the book: 1 and 2 are e-books this reader opens */
	public int bookType;
	/** "pdf", "epub", or empty */
	public String format;
	/** size as the store writes it, e.g. "2.5M" */
	public String size = "";
	public long fileSize;
	public double price;
	public double listPrice;
	public String version;
	public String info;
	public String category;
	public String bookHomeUrl;
	public String lastComment;
	public int score;
	public int likeCount;
	public int okCount;
	public int noLikeCount;
	public long productId;
	public int sourceType;
	public String orderId;
	public boolean canBuy;
	public boolean canTryRead;
	public boolean canReadOnline;
	public boolean canAddToCart;
	public boolean freeGet;
	public boolean freeDownload;
	public boolean readable;
	public boolean hasPrice;

	@Override
	public String computeKey() {
		return imageUrl;
	}

	/** The price as the detail screen shows it, e.g. "￥12.50". */
	public final String getPriceText() {
		// Double.valueOf boxes the price for the format call, and %.2f rounds it to two places
		// with the default locale's decimal mark, so 12.499 gives "￥12.50".
		return String.format("\uffe5%.2f", Double.valueOf(price));
	}
}
