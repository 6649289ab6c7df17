package com.weltetia.app.reader.model;

/**
 * A prepaid card: an e-card of the card shop (face value and number to buy) or a card the user
 * owns (quota, type and validity).
 */
public class CartItem extends ImageTask {
	public long id;
	public String cardId;
	public double faceMoney;
	public int num;
	public double price;
	public double quota;
	public int type;
	/** validity as the server sends it (milliseconds as text) */
	public String beginTime;
	public String endTime;
	public String imageUrl;

	@Override
	public String computeKey() {
		return imageUrl;
	}
}
