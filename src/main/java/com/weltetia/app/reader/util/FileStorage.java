/*
 * Chooses a base directory on internal or app-specific external storage when constructed, then
 * builds directory and file paths under it from an optional sub path and file name. The two prefer
 * modes fall back to the other storage when the preferred one has no room. If neither has room,
 * the base directory stays null and every path getter returns null. resolvePath does construction,
 * setters and lookup in one call.
 */
package com.weltetia.app.reader.util;

import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.weltetia.app.reader.MyApplication;

import java.io.File;

public final class FileStorage {
  public static int TYPE_INTERNAL = 0;
  public static int TYPE_EXTERNAL = 1;
  public static int TYPE_PREFER_INTERNAL = 2;
  public static int TYPE_PREFER_EXTERNAL = 3;

  private int storageType;
  private String fileName;
  private String subPath;
  private long minFreeSpace;
  private final File baseDir;
  private boolean cancelled;

  public FileStorage(int type) {
    File base = null;
    this.storageType = type;
    // minFreeSpace can only be set after construction, so here it is always 0 and the prefer
    // checks only need more than zero free bytes; setMinFreeSpace never changes the chosen
    // directory.
    long minSize = this.minFreeSpace;
    if (TYPE_INTERNAL == this.storageType) {
      base = MyApplication.getInstance().getFilesDir();
    } else if (TYPE_EXTERNAL == this.storageType) {
      base = MyApplication.getInstance().getBaseContext().getExternalFilesDir(null);
    } else if (TYPE_PREFER_INTERNAL == this.storageType) {
      if (getInternalAvailableBytes() > minSize) {
        base = MyApplication.getInstance().getFilesDir();
      } else if (isExternalMounted() && getExternalAvailableBytes() > minSize) {
        base = MyApplication.getInstance().getBaseContext().getExternalFilesDir(null);
      }
    } else if (TYPE_PREFER_EXTERNAL == this.storageType) {
      if (isExternalMounted() && getExternalAvailableBytes() > minSize) {
        base = MyApplication.getInstance().getBaseContext().getExternalFilesDir(null);
      } else if (getInternalAvailableBytes() > minSize) {
        base = MyApplication.getInstance().getFilesDir();
      }
    }

    this.baseDir = base;
  }

  public final void cancel() {
    this.cancelled = true;
  }

  public final void setMinFreeSpace(long minFreeSpace) {
    this.minFreeSpace = minFreeSpace;
  }

  public final void setSubPath(String subPath) {
    this.subPath = subPath;
  }

  public final void setFileName(String fileName) {
    this.fileName = fileName;
  }

  public final String getDirectoryPath() {
    if (this.subPath == null && this.baseDir != null) {
      return this.baseDir.getAbsolutePath();
    } else {
      // With base "/data/files" and subPath "books" this returns "/data/files/books"; a null base
      // always gives null.
      return this.baseDir == null ? null : this.baseDir.getAbsolutePath() + File.separator + this.subPath;
    }
  }

  private static long getInternalAvailableBytes() {
    final StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
    long blockSize = (long) statFs.getBlockSize();
    // Casting the block size to long before multiplying avoids int overflow: 4096 × 1,000,000
    // blocks gives 4,096,000,000 bytes.
    return blockSize * statFs.getAvailableBlocks();
  }

  private static long getExternalAvailableBytes() {
    long available;
    if (isExternalMounted()) {
      final File externalStorageDirectory = Environment.getExternalStorageDirectory();
      final StatFs statFs = new StatFs(externalStorageDirectory.getPath());
      available = (long) statFs.getBlockSize();
      available *= statFs.getAvailableBlocks();
    } else {
      // -1 is never greater than the minimum, which is zero or more, so unmounted external storage
      // is never chosen.
      available = -1L;
    }
    return available;
  }

  private static boolean isExternalMounted() {
    return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
  }

  public final String getFullPath() {
    File dir = null;
    if(this.getDirectoryPath() == null){
      return null;
    } else {

      dir = new File(this.getDirectoryPath());
      if(!dir.exists()) {
        // Missing directories are created before the path is returned, so the file's parent
        // directory exists for the caller.
        dir.mkdirs();
        return this.getDirectoryPath() + "/" + this.fileName;
      }
      return this.getDirectoryPath() + "/" + this.fileName;
    }
  }

  public final File getFile() {
    // Needs a non-null full path, which exists only when a base directory was found.
    return new File(this.getFullPath());
  }

  public static String resolvePath(int type, String subPath, String fileName) {
    FileStorage fs = new FileStorage(type);
    fs.setSubPath(subPath);
    fs.setFileName(fileName);
    String path = null;
    // A null or empty file name yields only the directory path, and then no directory is created.
    if (!TextUtils.isEmpty(fileName)) {
      path = fs.getFullPath();
    } else {
      path = fs.getDirectoryPath();
    }
    return path;
  }
}
