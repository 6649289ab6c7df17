/*
 * Converts binary protocol values to and from Base64 text. encode writes the standard alphabet
 * without line breaks. Both decoders use the MIME decoder, which skips line breaks and other
 * characters outside the alphabet.
 */
package com.weltetia.app.reader.util;

import java.nio.charset.Charset;
import java.util.Base64;

/**
 * Base64 (standard alphabet, no line breaks) of the protocol's binary values.
 */
public final class ByteCodec {
	private static final Charset ASCII = Charset.forName("US-ASCII");

	public static String encode(byte[] data) {
		return Base64.getEncoder().encodeToString(data);
	}

	public static byte[] decode(String text) {
		return Base64.getMimeDecoder().decode(text);
	}

	public static byte[] decode(byte[] text) {
		return Base64.getMimeDecoder().decode(new String(text, ASCII));
	}
}
