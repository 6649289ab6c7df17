/*
 * Checks whether external storage is mounted, and re-encodes a text book file. copyWithEncoding
 * reads the whole file, picks the source charset from its first bytes or from a strict UTF-8 trial
 * decode, then writes the decoded text in the target charset. Any I/O failure is printed and
 * reported as false.
 */
package com.weltetia.app.reader.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CodingErrorAction;

import android.os.Environment;

/**
 * Storage helpers of the reader: whether external storage is there, and a copy of a text book in
 * the reader's encoding.
 */
public final class CacheUtil {

	public static boolean hasExternalStorage() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * Writes the text file src to dst in the given encoding. The source's encoding is read from
	 * its byte-order mark, else UTF-8 when its bytes are valid UTF-8, else GBK.
	 */
	public static boolean copyWithEncoding(String src, String dst, String encoding) {
		try {
			byte[] data = readAll(new File(src));
			int skip = 0;
			Charset charset;
			// Byte-order marks are checked before the UTF-8 trial. skip drops the mark, so it is
			// not copied into the output as a character.
			if (data.length >= 3 && (data[0] & 0xff) == 0xEF && (data[1] & 0xff) == 0xBB && (data[2] & 0xff) == 0xBF) {
				charset = Charset.forName("UTF-8");
				skip = 3;
			} else if (data.length >= 2 && (data[0] & 0xff) == 0xFF && (data[1] & 0xff) == 0xFE) {
				charset = Charset.forName("UTF-16LE");
				skip = 2;
			} else if (data.length >= 2 && (data[0] & 0xff) == 0xFE && (data[1] & 0xff) == 0xFF) {
				charset = Charset.forName("UTF-16BE");
				skip = 2;
			} else if (isUtf8(data)) {
				// Reached when there is no mark and every byte decodes as UTF-8 without error;
				// e.g. a pure ASCII file lands here, and anything else falls back to GBK.
				charset = Charset.forName("UTF-8");
			} else {
				charset = Charset.forName("GBK");
			}
			String text = new String(data, skip, data.length - skip, charset);
			FileOutputStream out = new FileOutputStream(dst);
			try {
				// An unknown target encoding throws UnsupportedEncodingException, which is an
				// IOException, so it is also reported as false.
				out.write(text.getBytes(encoding));
			} finally {
				out.close();
			}
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	private static boolean isUtf8(byte[] data) {
		try {
			Charset.forName("UTF-8").newDecoder().onMalformedInput(CodingErrorAction.REPORT)
					.onUnmappableCharacter(CodingErrorAction.REPORT).decode(ByteBuffer.wrap(data));
			return true;
		} catch (CharacterCodingException e) {
			return false;
		}
	}

	private static byte[] readAll(File file) throws IOException {
		InputStream in = new FileInputStream(file);
		try {
			// The array is sized from the file length. The loop keeps reading because one read may
			// return fewer bytes, and if the stream ends early the result is cut to what was read.
			byte[] data = new byte[(int) file.length()];
			int off = 0;
			while (off < data.length) {
				int n = in.read(data, off, data.length - off);
				if (n < 0)
					break;
				off += n;
			}
			return off == data.length ? data : java.util.Arrays.copyOf(data, off);
		} finally {
			in.close();
		}
	}
}
