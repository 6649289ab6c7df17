/*
 * Holds one book row of a store list: identity, cover addresses, price data and the number shown
 * on the row. computeKey returns imageUrl as the row's key. The three getters turn the numbers
 * into the text the rows display.
 */
package com.weltetia.app.reader.model;

/**
 * One book row of the store's lists (category, ranking, search, favourites, special columns).
 */
public class BookInfo3 extends ImageTask {
	public long bookId;
	public String title = "";
	public String author = "";
	public String imageUrl;
	public String bigImageUrl;
	/** store type of the book: 1 and 2 are e-books this reader opens */
	public int bookType;
	/** "pdf" or "epub" */
	public String format;
	/** row layout of the list the book is shown in */
	public int style;
	public int score;
	public double price;
	public double originalPrice;
	/** size in MB as the store writes it */
	public String size = "";
	public long fileSize;
	/** number shown on the row (readers, comments, ranking value) */
	public int count;
	public int sales;
	/** 1 sold as a book, 2 read with a card, 3 free */
	public int saleType;
	public int sourceType;
	public boolean hasPrice;
	public boolean showBadge;
	/** the row's download state, when it has one */
	public DownloadState downloadState;

	@Override
	public String computeKey() {
		return imageUrl;
	}

	/** The price as the rows show it, e.g. "￥12.50". */
	public final String getPriceText() {
		return String.format("\uffe5%.2f", Double.valueOf(price));
	}

	/**
	 * Formats originalPrice the same way as getPriceText, so 30.0 gives "￥30.00".
	 */
	public final String getOriginalPrice() {
		return String.format("\uffe5%.2f", Double.valueOf(originalPrice));
	}

	/** The count as text, or empty when there is none. */
	public final String getCountText() {
		// A zero or negative count gives an empty string, so the row shows nothing; 0 gives "" and
		// 37 gives "37".
		return count > 0 ? String.valueOf(count) : "";
	}
}
