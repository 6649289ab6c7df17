package com.unionpay.upomp.bypay.a;

/**
 * STAND-IN of the bank-card payment plugin's result holder (outside code, not served by any
 * registry). It replaces the plugin's class a_2, whose a() gives the app the result XML of the last
 * payment (success iff it holds respCode 0000). It is a billing stand-in: it answers unpaid.
 */
public final class a_2 {
	/** The reply the stand-in leaves after every payment screen: not paid. */
	public static final String UNPAID = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><upomp><respCode>9001</respCode>"
			+ "<respDesc>未支付</respDesc></upomp>";

	private static String result = null;

	private a_2() {
	}

	/** The result XML of the last payment, or null if none ran. */
	public static String a() {
		return result;
	}

	/** Records the stand-in's answer for the payment screen that just closed: unpaid. */
	public static void setUnpaid() {
		result = UNPAID;
	}
}
