/*
 * Holds a fixed DES key and decrypts whole files with it. decryptFile reads the source fully into
 * memory, decrypts it in one CipherEncoder call, then writes the plain bytes to dst.
 */
package com.weltetia.app.reader.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The DES key shared with the apps that launch this one (their cookies) and the font packages,
 * and the decryption of a font package file.
 */
public final class CipherKeys {
	public static final byte[] KEY = { 0x7F, 0x6B, 0x18, 0x76, 0x38, 0x24, 0x05, 0x18 };

	/** Decrypts the file src (DES with KEY) into dst. */
	public static void decryptFile(String src, String dst) throws Exception {
		File in = new File(src);
		byte[] data = new byte[(int) in.length()];
		FileInputStream input = new FileInputStream(in);
		try {
			int off = 0;
			while (off < data.length) {
				int n = input.read(data, off, data.length - off);
				// A stream that ends before the expected length is an error here, since decryption
				// needs the whole ciphertext.
				if (n < 0)
					throw new IOException("short read: " + src);
				off += n;
			}
		} finally {
			input.close();
		}
		byte[] plain = new CipherEncoder(KEY).decrypt(data);
		FileOutputStream out = new FileOutputStream(dst);
		try {
			out.write(plain);
		} finally {
			out.close();
		}
	}
}
