/*
 * Accepts file names that begin with the request's cache file prefix, which is read again on every
 * call; a null prefix rejects every file.
 */
package com.weltetia.app.reader.util;

import java.io.File;
import java.io.FilenameFilter;

final class CachePrefixFilter implements FilenameFilter {
    final HttpLoader owner;

    CachePrefixFilter(HttpLoader owner) {
        this.owner = owner;
    }

    @Override
    public boolean accept(File dir, String filename) {
        String prefix = owner.request.getCacheFilePrefix();
        if (prefix == null) {
            return false;
        } else {
            return filename.startsWith(prefix);
        }
    }
}
