/*
 * Builds one DES key from the given bytes and makes a fresh Cipher on every call, so encrypt and
 * decrypt keep no cipher state between calls. DESKeySpec uses the first 8 bytes and throws when
 * fewer are given.
 */
package com.weltetia.app.reader.util;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES (ECB, PKCS5 padding) with one 8-byte key.
 */
public final class CipherEncoder {
	private final SecretKey key;

	public CipherEncoder(byte[] key) throws Exception {
		this.key = SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key));
	}

	public final byte[] encrypt(byte[] data) throws Exception {
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, key);
		return cipher.doFinal(data);
	}

	public final byte[] decrypt(byte[] data) throws Exception {
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, key);
		return cipher.doFinal(data);
	}
}
