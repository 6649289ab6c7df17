/*
 * Static file helpers for the browser: a suffix test for the secure-storage directory, a snapshot
 * of one file's attributes into a BookItem2, and splitting of path strings at the last dot or
 * slash.
 */
package com.weltetia.app.reader.activity;

import com.weltetia.app.reader.model.BookItem2;

import java.io.File;

public final class FileUtils {
    private static String secureDirSuffix;

    static {
        FileUtils.secureDirSuffix = ".android_secure";
    }

    public static boolean isNotSecure(final String name) {
        // The test is by suffix only, so any name or path ending in '.android_secure' counts as
        // that directory.
        return !name.endsWith(FileUtils.secureDirSuffix);
    }

    public static BookItem2 buildFileInfo(final File file) {
        // Attributes are read once when this is called; the returned item does not follow later
        // changes to the file.
        BookItem2 info = new BookItem2();
        String path = file.getPath();
        File target = new File(path);
        info.canRead = target.canRead();
        info.canWrite = target.canWrite();
        info.hidden = target.isHidden();
        info.name = file.getName();
        info.lastModified = target.lastModified();
        info.isDirectory = target.isDirectory();
        info.path = path;
        // Directories get a child count and keep the default size, while files get their byte
        // length instead. A directory that cannot be listed reports 0 children.
        if(info.isDirectory) {
            File[] children = target.listFiles();
            info.childCount = children != null ? children.length : 0;
        }else {
            info.size = target.length();
        }

        return info;
    }

    public static boolean isPathOk(final String path) {
        new File(path);
        return true;
    }

    public static String getBaseName(final String path) {
        int dotIndex = path.lastIndexOf(46);
        // Without a dot the result is empty, not the whole path. 'notes.txt' gives 'notes' and
        // 'a.tar.gz' gives 'a.tar'. A dot in a directory part also counts, so '/x.y/file' gives
        // '/x'.
        String baseName = dotIndex != -1 ? path.substring(0, dotIndex) : "";
        return baseName;
    }

    public static String getExtension(final String path) {
        int dotIndex = path.lastIndexOf(46);
        // Text after the last dot, or empty when there is none: 'a.tar.gz' gives 'gz'.
        String extension = dotIndex != -1 ? path.substring(dotIndex + 1, path.length()) : "";
        return extension;
    }

    public static String getFileName(final String path) {
        int slashIndex = path.lastIndexOf(47);
        // 47 is '/'; a bare name with no slash gives an empty string rather than the name.
        String fileName = slashIndex != -1 ? path.substring(slashIndex + 1) : "";
        return fileName;
    }
}
