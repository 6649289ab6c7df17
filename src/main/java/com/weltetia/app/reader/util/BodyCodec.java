/*
 * Makes the client's session DES key and wraps it for the server with RSA, and encrypts request
 * bodies with the session key. encodeInfo writes the fresh key into the same SearchParams it reads
 * the public key from. hasParams tells callers whether the cached params hold a usable session key
 * for encrypt.
 */
package com.weltetia.app.reader.util;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

import com.weltetia.app.reader.model.SearchParams;

/**
 * The request-body encryption of the store protocol and the one cached handshake result
 * (author: the server's RSA public key, keyword: our DES key, category: the session key as the
 * server sent it, sort: the session key; onlyAvailable: the handshake succeeded).
 */
public final class BodyCodec {
	private static final String KEY_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
	private static final SecureRandom random = new SecureRandom();

	/** The last successful handshake, or null. */
	public static SearchParams params;

	/** Whether a successful handshake is cached. */
	public static boolean hasParams() {
		// All three must hold: a cached result, its success flag, and a non-empty session key in
		// sort. A result that has the flag set but no key does not count.
		return params != null && params.onlyAvailable && params.sort != null && params.sort.length() > 0;
	}

	/** The body encrypted with the session key (DES, Base64). */
	public static String encrypt(String body, String key) {
		return DesCipher.encrypt(body, key);
	}

	/**
	 * Makes a new DES key (kept in info.keyword) and returns it encrypted with the server's public
	 * key (info.author, Base64 X.509), in Base64: the "key" of the session-key request.
	 */
	public static String encodeInfo(SearchParams info) {
		StringBuilder key = new StringBuilder(8);
		// Eight characters drawn by SecureRandom from the 62-symbol alphabet give the 8 bytes a
		// DES key needs.
		for (int i = 0; i < 8; i++)
			key.append(KEY_CHARS.charAt(random.nextInt(KEY_CHARS.length())));
		// The key is stored before wrapping, so info.keyword holds the new key even when wrapping
		// fails and null is returned.
		info.keyword = key.toString();
		try {
			PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(
					new X509EncodedKeySpec(ByteCodec.decode(info.author)));
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.ENCRYPT_MODE, publicKey);
			return ByteCodec.encode(cipher.doFinal(info.keyword.getBytes("US-ASCII")));
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure (bad Base64, bad key, missing cipher) gives null instead of an
			// exception, so callers must check the result.
			return null;
		}
	}
}
