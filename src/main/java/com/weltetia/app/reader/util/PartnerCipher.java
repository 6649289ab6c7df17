/*
 * Encrypts a text's UTF-8 bytes with CipherEncoder and CipherKeys.KEY, then turns the cipher bytes
 * into text with ByteCodec.
 */
package com.weltetia.app.reader.util;

/**
 * Encrypts the sub-partner id of the partner (channel) request: DES with the shared key, then
 * Base64; "" for an empty id.
 */
public final class PartnerCipher {
	public static String encrypt(String text) throws Exception {
		if (text == null || text.length() == 0)
			return "";
		// A null text is treated like an empty one. Any failure from the encoder or the charset
		// reaches the caller as the declared Exception.
		return ByteCodec.encode(new CipherEncoder(CipherKeys.KEY).encrypt(text.getBytes("UTF-8")));
	}
}
