/*
 * Two thin helpers: wrap a byte array as a stream over those bytes, and read a stream whole as
 * UTF-8 text through StreamUtils.
 */
package com.weltetia.app.reader.common.util;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import com.weltetia.app.reader.util.StreamUtils;

/**
 * Turns the bytes of an XML answer into a stream or text.
 */
public final class XmlUtil {
	public static InputStream toInputStream(byte[] bytes) {
		return new ByteArrayInputStream(bytes);
	}

	/** The stream's text, read as UTF-8. */
	public static String readString(InputStream in) {
		return StreamUtils.readString(in, "UTF-8");
	}
}
