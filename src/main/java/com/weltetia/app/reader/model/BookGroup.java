/*
 * Describes one store group, its image and the target a click on it opens. computeKey returns
 * imageUrl as the group's key, so two groups with the same image address share a key.
 */
package com.weltetia.app.reader.model;

/**
 * A group of the store (a banner of the home gallery, a special column or a search result
 * group); a click opens its target.
 */
public class BookGroup extends ImageTask {
	/** id of the group the home gallery shows */
	public static final int DEFAULT_GROUP = 0;
	/** category type of the gallery above the category lists */
	public static final int categoryType = 2;

	public long id;
	public String name = "";
	public String imageUrl;
	/** 1 opens url in the browser page */
	public int openType;
	/** 1 a special column, 3 a book list, 4 the card shop */
	public int targetType;
	public String url;
	public int displayType;

	@Override
	public String computeKey() {
		return imageUrl;
	}
}
