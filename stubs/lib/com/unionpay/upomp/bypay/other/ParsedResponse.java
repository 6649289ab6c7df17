package com.unionpay.upomp.bypay.other;

/**
 * STAND-IN of the bank-card payment plugin's parsed reply (outside code). It replaces the plugin's
 * ParsedResponse: the reply's respCode ("0000" = success), respDesc and cardBindFlag.
 */
public final class ParsedResponse {
	public String code = "";
	public String message = "";
	public String cardBindFlag = "";
}
