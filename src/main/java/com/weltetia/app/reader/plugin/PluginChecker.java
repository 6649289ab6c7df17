package com.weltetia.app.reader.plugin;

import android.text.TextUtils;

import com.weltetia.app.reader.data.db.CartDatabase;
import com.weltetia.app.reader.model.BookItem3;
import com.weltetia.app.reader.util.FileStorage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * For the file browser: whether a file is already in the app (a book on the shelf or an imported
 * font), and the import of a font file into the app's fonts folder as a usable font.
 */
public final class PluginChecker {
	private static PluginChecker instance;

	private PluginChecker() {
	}

	public static synchronized PluginChecker getInstance() {
		if (instance == null)
			instance = new PluginChecker();
		return instance;
	}

	/** True when the file is a shelf book's file or the source of an imported font. */
	public static boolean isPluginBook(String path) {
		if (TextUtils.isEmpty(path))
			return false;
		if (BookItem3.queryFirst("book_path=?", new String[] {path}) != null)
			return true;
		ArrayList fonts = CartDatabase.getFonts();
		if (fonts != null) {
			for (Object o : fonts) {
				FontItem font = (FontItem) o;
				if (path.equals(font.getUrl()))
					return true;
			}
		}
		return false;
	}

	/**
	 * Copies the font file into the fonts folder as &lt;name&gt;.TTF and records it as a downloaded
	 * font. A font already imported from this path is left alone.
	 */
	public void importPlugin(String path, long size) {
		if (isPluginBook(path))
			return;
		File source = new File(path);
		String name = source.getName();
		int dot = name.lastIndexOf('.');
		if (dot > 0)
			name = name.substring(0, dot);
		FileStorage storage = new FileStorage(FileStorage.TYPE_PREFER_EXTERNAL);
		storage.setSubPath("fonts/");
		String dir = storage.getDirectoryPath();
		if (dir == null)
			return;
		File target = new File(dir, name + ".TTF");
		try {
			target.getParentFile().mkdirs();
			copy(source, target);
		} catch (IOException e) {
			e.printStackTrace();
			target.delete();
			return;
		}
		FontItem font = new FontItem(name, path, size, size);
		font.setFileSize(size);
		font.setFileName(target.getAbsolutePath());
		font.isPaused();
	}

	private static void copy(File from, File to) throws IOException {
		InputStream in = new FileInputStream(from);
		try {
			OutputStream out = new FileOutputStream(to);
			try {
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) != -1)
					out.write(buffer, 0, n);
			} finally {
				out.close();
			}
		} finally {
			in.close();
		}
	}
}
