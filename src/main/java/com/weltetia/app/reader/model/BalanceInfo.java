/*
 * Plain data holder of three amounts with no behaviour.
 */
package com.weltetia.app.reader.model;

/**
 * The account balance: money available, locked and used.
 */
public class BalanceInfo {
	public double balance;
	public double lockBalance;
	public double used;
}
