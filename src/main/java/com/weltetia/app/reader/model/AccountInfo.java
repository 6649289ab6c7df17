/*
 * Plain holder of the account's counters and balance, with no behaviour.
 */
package com.weltetia.app.reader.model;

/**
 * The counts and balance of the "my account" page; -1 means the server sent none.
 */
public class AccountInfo {
	public double accountMoney;
	public int cardCount = -1;
	public int careCount = -1;
	public int couponCount = -1;
	/**
	 * This field starts at 0, not -1, so a value the server did not send cannot be told apart from
	 * zero.
	 */
	public int digitalGoodsCount;
	public int enjoyReadCount = -1;
	public int tryReadCount;
}
