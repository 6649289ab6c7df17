/*
 * File-system helpers working on path strings: copying, recursive deletion, trimming a folder to
 * its newest entries, and reading or writing whole files. Most methods catch every exception and
 * only print it, so callers get no signal of failure. deleteFolder and deleteChildren call each
 * other to empty a tree from the bottom up before each directory is removed.
 */
package com.weltetia.app.reader.helpers;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;

public final class FileUtil
{
  /**
   * Does nothing when the source is missing. An existing target is overwritten, and the running
   * byte total is printed after every chunk.
   */
  public static void copyFile(String oldPath, String newPath)
  {
    try
    {
      File oldfile = new File(oldPath);
      if(oldfile.exists()) {
        FileInputStream inputStream = new FileInputStream(oldPath);
        try {
          FileOutputStream fs = new FileOutputStream(newPath);
          try {
            int byteread = 0;
            byte[] buffer = new byte[1444];
            int i;
            while ((i = inputStream.read(buffer)) != -1) {
              byteread += i;
              System.out.println(byteread);
              fs.write(buffer, 0, i);
            }
          } finally {
            fs.close();
          }
        } finally {
          inputStream.close();
        }
      }
    }catch (Exception e) {
      System.out.println("复制单个文件操作出错");
      e.printStackTrace();
    }
  }

  /**
   * Deletes every file under path, and empties then deletes each subdirectory recursively. Path
   * itself stays, and a missing path or a plain file is ignored.
   */
  private static void deleteChildren(String path) {
    File file = new File(path);
    if (!file.exists() || !file.isDirectory())
      return;
    String[] tempList = file.list();
    for (int i = 0; i < tempList.length; i++) {
      File temp = null;
      if (path.endsWith(File.separator))
        temp = new File(path + tempList[i]);
      else {
        temp = new File(path + File.separator + tempList[i]);
      }
      if (temp.isFile()) {
        temp.delete();
      }
      if (temp.isDirectory()) {
        deleteChildren(path + "/" + tempList[i]);
        deleteFolder(path + "/" + tempList[i]);
      }
    }
  }

  public static void deleteFile(String filePath) {
    try {
      String filePath1 = filePath.toString();
      File myDelFile = new File(filePath1);
      myDelFile.delete();
    }
    catch (Exception e) {
      System.out.println("删除文件操作出错");
      e.printStackTrace();
    }
  }

  /**
   * Children go first because File.delete fails on a non-empty directory.
   */
  public static void deleteFolder(String folderPath) {
    try {
      deleteChildren(folderPath);

      String filePath = folderPath.toString();
      File myFilePath = new File(filePath);
      myFilePath.delete();
    }
    catch (Exception e) {
      System.out.println("删除文件夹操作出错");
      e.printStackTrace();
    }
  }

  public static boolean fileExists(String path) {
    File file = new File(path);
    return file.exists();
  }

  /**
   * Lists direct entries only, so subdirectories count toward number too. An empty path, a missing
   * folder or a non-directory returns without change.
   */
  public static void keepNewestFiles(String folderPath, int number) {
    if (TextUtils.isEmpty(folderPath)) {
      return;
    }
    File folder = new File(folderPath);
    File[] fileArray = folder.listFiles();
    if (fileArray == null) {
      return;
    }
    ArrayList fileList = new ArrayList();
    for (File file : fileArray) {
      fileList.add(file);
    }
    // oldest first, so the oldest files are dropped until only "number" remain
    Collections.sort(fileList, new FileModifiedComparator());
    // With five entries and number 3, the two oldest are deleted; number 0 or less deletes
    // everything. Each entry leaves the list even when delete fails, so the loop always ends.
    while (fileList.size() > number) {
      File file = (File)fileList.get(0);
      file.exists();
      file.delete();
      fileList.remove(0);
    }
  }

  /**
   * The JSON object stored in the file; an empty one when the file is missing or not JSON.
   */
  public static org.json.JSONObject readJsonFile(String path)
  {
    try
    {
      FileInputStream in = new FileInputStream(path);
      try
      {
        return new org.json.JSONObject(ByteStringCodec.read(in));
      }
      finally
      {
        in.close();
      }
    }
    catch (Exception e)
    {
      return new org.json.JSONObject();
    }
  }

  /**
   * Writes the bytes to the file, replacing it; a failure is only logged.
   */
  public static void writeFile(String path, byte[] data)
  {
    try
    {
      // Creating missing parent directories first lets the open below succeed for a new nested
      // path.
      File parent = new File(path).getParentFile();
      if (parent != null && !parent.exists())
        parent.mkdirs();
      FileOutputStream out = new FileOutputStream(path);
      try
      {
        out.write(data);
      }
      finally
      {
        out.close();
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
}
