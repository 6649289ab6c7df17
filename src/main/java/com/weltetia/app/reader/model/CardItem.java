/*
 * Builds a card entry from a JSON object, reading every field as a string, and reports the image
 * URL as its key.
 */
package com.weltetia.app.reader.model;

import org.json.JSONObject;

import com.weltetia.app.reader.data.BookDataParser;

public final class CardItem extends ImageTask {
	public String itemId;
	public String cardName;
	public String desc;
	public String price;
	public String imgUrl;

	@Override
	public final String computeKey() {
		return imgUrl;
	}

	public static final CardItem fromJson(JSONObject json) {
		// No try block here, so an exception from a field read reaches the caller; null input
		// returns null.
		if (json != null) {
			CardItem item = new CardItem();
			item.itemId = BookDataParser.getString(json, "itemId");
			item.cardName = BookDataParser.getString(json, "cardName");
			item.desc = BookDataParser.getString(json, "desc");
			item.price = BookDataParser.getString(json, "price");
			item.imgUrl = BookDataParser.getString(json, "imgUrl");
			return item;
		}
		return null;
	}
}
