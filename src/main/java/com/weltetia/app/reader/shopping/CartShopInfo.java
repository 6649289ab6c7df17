/*
 * Reads a shop's three price figures and its name from a JSON object into a plain holder; parse
 * returns null for a null object.
 */
package com.weltetia.app.reader.shopping;

import com.weltetia.app.reader.data.BookDataParser;

import org.json.JSONObject;

public final class CartShopInfo {
	public double rePrice;
	public double needPrice;
	public double priceShow;
	public String shopName;

	public static final CartShopInfo parse(JSONObject paramJSONObject) {
		CartShopInfo localCartShopInfo = null;
		if (paramJSONObject != null) {
			try {
				// The object is created before the reads, so if a read throws, the stack trace is
				// printed and a partly filled object is returned instead of null.
				localCartShopInfo = new CartShopInfo();
				localCartShopInfo.rePrice = BookDataParser.getDouble(
						paramJSONObject, "rePrice");
				localCartShopInfo.needPrice = BookDataParser.getDouble(
						paramJSONObject, "needPrice");
				localCartShopInfo.priceShow = BookDataParser.getDouble(
						paramJSONObject, "priceShow");
				localCartShopInfo.shopName = BookDataParser.getString(
						paramJSONObject, "shopName");
			} catch (Exception localException) {
				localException.printStackTrace();
			}
		}
		return localCartShopInfo;
	}
}
