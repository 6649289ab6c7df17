package com.weltetia.app.reader.model;

import java.util.ArrayList;

/**
 * An order of the user: 1 and 2 wait for payment, 16 is done.
 */
public class OrderItem {
	public long orderId;
	public String orderTime = "";
	public int status;
	public double totalPrice;
	public ArrayList<OrderEntry> books = new ArrayList<OrderEntry>();
}
