/*
 * Filename filter for the file browser. It accepts directories, and files whose extension is in a
 * given set, but only if the entry is readable and writable. The text after the last dot is
 * lowercased before lookup, so the set only matches lowercase entries.
 */
package com.weltetia.app.reader.activity;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Arrays;
import java.util.HashSet;

public final class ExtensionFilter implements FilenameFilter {
    final FileBrowserActivity activity;
    private final HashSet extensions;

    public ExtensionFilter(final FileBrowserActivity activity, final String[] extensionList) {
        super();
        this.activity = activity;
        this.extensions = new HashSet();
        // A null list leaves the set empty, so only directories pass.
        if(extensionList != null) {
            this.extensions.addAll(Arrays.asList(extensionList));
        }
    }

    public final boolean accept(final File dir, final String name) {
        boolean accepted = false;
        File file = new File(dir + File.separator + name);
        // Entries that do not exist or lack read or write permission are rejected, directories
        // included.
        if(file.exists() && file.canRead() && file.canWrite()) {
            if(file.isDirectory()) {
                accepted = true;
            }else {
                // 46 is '.'; a file name with no dot is rejected. For 'Book.EPUB' the extension
                // looked up is 'epub'.
                int dotIndex = name.lastIndexOf(46);
                if(dotIndex != -1) {
                    String extension = ((String) name.subSequence(dotIndex + 1, name.length())).toLowerCase();
                    accepted = this.extensions.contains(extension.toLowerCase());
                }
            }
        }

        return accepted;
    }
}
