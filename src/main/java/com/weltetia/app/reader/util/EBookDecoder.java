/*
 * decodeBook turns a stored encrypted book into a readable file. It decrypts into one temp file
 * under /apk/temp, inflates that file with InflaterInputStream into a second temp file, deletes
 * the first, and returns the second file's path. Both names are fixed, so every call reuses the
 * same paths and overwrites the previous output. chmodParents runs chmod 755 on a file under
 * /data/ and on its two parent directories.
 */
package com.weltetia.app.reader.util;

import com.weltetia.app.reader.helpers.ByteStringCodec;
import com.weltetia.app.reader.helpers.FileUtil;
import com.weltetia.app.reader.data.BookFileStore;
import com.weltetia.app.reader.model.BookItem3;

import java.io.File;
import java.io.IOException;
import java.util.zip.InflaterInputStream;

public final class EBookDecoder {
	public static String decodeBook(BookItem3 localBook) {
		FileStorage fileStorage = new FileStorage(FileStorage.TYPE_PREFER_EXTERNAL);
		fileStorage.cancel();
		fileStorage.setSubPath("/apk/temp");
		fileStorage.setFileName("123.jeb");
		String decompressedPath = fileStorage.getFullPath();
		fileStorage.setFileName("578.jeb");
		String unzipedFilePath = fileStorage.getFullPath();
		// Clears anything left from an earlier run before decryption writes to the same path.
		FileUtil.deleteFolder(decompressedPath);
		new StringBuilder("localBook.book_path===").append(localBook.filePath);
		BookFileStore.decryptBook(localBook.bookId, localBook.bookKey,
				localBook.filePath, decompressedPath);
		// A failure while inflating is only logged, and the output path is still returned, so the
		// caller may get a missing or partial file.
		try {
			ByteStringCodec.writeToFile(
					new InflaterInputStream(ByteStringCodec
							.openStream(ByteStringCodec.getFile(decompressedPath))), new java.io.File(unzipedFilePath));
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		FileUtil.deleteFolder(decompressedPath);
		return unzipedFilePath;
	}

	static boolean chmodParents(File file) {
		// Paths outside /data/ are left alone and reported as success.
		if (file.getAbsolutePath().startsWith("/data/")) {
			Runtime runtime = Runtime.getRuntime();
			String fileChmodString = "chmod 755 " + file.getAbsolutePath();
			String parentChmodString = "chmod 755 "
					+ file.getParentFile().getAbsolutePath();
			String parentParentChmodString = "chmod 755 "
					+ file.getParentFile().getParentFile().getAbsolutePath();
			try {
				// Runs from the grandparent down to the file. exec only launches each command, so
				// true means the commands started, not that chmod succeeded.
				runtime.exec(parentParentChmodString);
				runtime.exec(parentChmodString);
				runtime.exec(fileChmodString);
			} catch (IOException ie) {
				ie.printStackTrace();
				return false;
			}
		}
		return true;
	}
}
