/*
 * Runs the text's bytes through the MessageDigest that Md5Digest supplies and turns the digest
 * into text with BytesToHex.
 */
package com.weltetia.app.reader.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

import com.weltetia.app.reader.helpers.BytesToHex;
import com.weltetia.app.reader.helpers.Md5Digest;

/**
 * MD5 of a text's UTF-8 bytes as 32 lower-case hex digits (request hashes, cache keys).
 */
public final class Md5Util {
	public static String encrypt(String text) {
		MessageDigest digest = Md5Digest.getMd5Digest();
		try {
			// A null text throws NullPointerException here.
			return BytesToHex.bytesToHex(digest.digest(text.getBytes("UTF-8")));
		} catch (UnsupportedEncodingException e) {
			// Reached only if UTF-8 were unsupported, which Java does not allow; the platform
			// charset would then be used.
			return BytesToHex.bytesToHex(digest.digest(text.getBytes()));
		}
	}
}
