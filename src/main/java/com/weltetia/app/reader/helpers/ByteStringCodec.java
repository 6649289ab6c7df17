package com.weltetia.app.reader.helpers;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * Files as bytes and as UTF-8 text: open, copy a stream into a file, read and write text.
 */
public final class ByteStringCodec {
	private static final int BUFFER_SIZE = 8192;

	public static File getFile(String path) {
		return new File(path);
	}

	public static InputStream openStream(File file) throws FileNotFoundException {
		return new FileInputStream(file);
	}

	/** The whole stream in memory, so the source can be closed at once. */
	public static InputStream bufferStream(InputStream in) throws IOException {
		return new ByteArrayInputStream(readBytes(in));
	}

	/** Copies the stream into the file (made or replaced) and closes the stream. */
	public static void writeToFile(InputStream in, File file) throws IOException {
		File parent = file.getParentFile();
		if (parent != null && !parent.exists())
			parent.mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		try {
			byte[] buffer = new byte[BUFFER_SIZE];
			int n;
			while ((n = in.read(buffer)) != -1)
				out.write(buffer, 0, n);
		} finally {
			out.close();
			in.close();
		}
	}

	/** Writes the text to the file as UTF-8, replacing it. */
	public static void write(String text, String path) throws IOException {
		File file = new File(path);
		File parent = file.getParentFile();
		if (parent != null && !parent.exists())
			parent.mkdirs();
		Writer out = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
		try {
			out.write(text);
		} finally {
			out.close();
		}
	}

	/** The stream's text (UTF-8); the stream is closed. */
	public static String read(InputStream in) throws IOException {
		try {
			return new String(readBytes(in), "UTF-8");
		} finally {
			in.close();
		}
	}

	private static byte[] readBytes(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[BUFFER_SIZE];
		int n;
		while ((n = in.read(buffer)) != -1)
			out.write(buffer, 0, n);
		return out.toByteArray();
	}
}
