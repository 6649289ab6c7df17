package com.weltetia.app.reader.model;

/**
 * A store category as the category lists show it; the book lists of the category are requested
 * with its catId and the rootId of its tab.
 */
public class BookListInfo {
	public int catId;
	/** type of the category tab it belongs to */
	public int rootId;
	public String name = "";
	/** "0" when the category has subcategories */
	public String leafFlag = "";
	/** 1 free books, 2 read-card books, 0 others */
	public int specialType;
	/** icon of the category, set when its row is bound */
	public int drawableId = -1;
}
