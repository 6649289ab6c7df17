package com.weltetia.app.reader.helpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class ZipUtil
{
  private static File resolveEntryFile(String paramString1, String paramString2)
    throws IOException
  {
    String str1 = new File(paramString1 + File.separator).getCanonicalPath();
    File localFile = new File(paramString1 + File.separator + paramString2);
    String str2 = localFile.getCanonicalPath();
    String str3 = str1.endsWith(File.separator) ? str1 : str1 + File.separator;
    if ((!str2.startsWith(str3)) && (!str2.equals(str1))) {
      throw new IOException("Zip entry is outside of the target dir: " + paramString2);
    }
    return localFile;
  }
  
  public static void unzipAll(String paramString1, String paramString2)
    throws IOException
  {
    File localFile1 = new File(paramString1);
    if (localFile1.exists())
    {
      File localFile2 = new File(paramString2);
      if (!localFile2.exists()) {
        localFile2.mkdirs();
      }
      ZipFile localZipFile = new ZipFile(localFile1);
      // The archive and each entry's streams are closed on every path, the archive last.
      try
      {
      Enumeration localEnumeration = localZipFile.entries();
      while (localEnumeration.hasMoreElements())
      {
        ZipEntry localZipEntry = (ZipEntry)localEnumeration.nextElement();
        File localFile3 = resolveEntryFile(paramString2, localZipEntry.getName());
        if (localZipEntry.isDirectory())
        {
          localFile3.mkdirs();
          continue;
        }
        InputStream localInputStream = localZipFile.getInputStream(localZipEntry);
        if (!localFile3.exists())
        {
          File localFile4 = localFile3.getParentFile();
          if (!localFile4.exists()) {
            localFile4.mkdirs();
          }
          localFile3.createNewFile();
        }
        FileOutputStream localFileOutputStream = new FileOutputStream(localFile3);
        try
        {
        byte[] arrayOfByte = new byte[1048576];
        for (;;)
        {
          int i = localInputStream.read(arrayOfByte);
          if (i <= 0) {
            break;
          }
          localFileOutputStream.write(arrayOfByte, 0, i);
        }
        }
        finally
        {
        localInputStream.close();
        localFileOutputStream.close();
        }
      }
      }
      finally
      {
        localZipFile.close();
      }
    }
  }
  
  public static void unzipFile(String paramString1, String paramString2)
  {
    try
    {
      File localFile = new File(paramString2);
      ZipFile localZipFile = new ZipFile(localFile);
      System.out.println("开始解压:" + localFile.getName() + "...");
      Enumeration localEnumeration = localZipFile.entries();
      while (localEnumeration.hasMoreElements())
      {
        ZipEntry localZipEntry = (ZipEntry)localEnumeration.nextElement();
        String str = localZipEntry.getName();
        try
        {
          if (localZipEntry.isDirectory())
          {
            File localFile4 = resolveEntryFile(paramString1, str);
            if (!localFile4.exists()) {
              localFile4.mkdirs();
            }
          }
          else
          {
            File localFile1 = resolveEntryFile(paramString1, str);
            if (!localFile1.exists())
            {
              localFile1.getParentFile().mkdirs();
              localFile1.createNewFile();
            }
            ByteStringCodec.writeToFile(localZipFile.getInputStream(localZipEntry), localFile1);
          }
          System.out.println("成功解压:" + str);
        }
        catch (Exception localException)
        {
          System.out.println("解压" + str + "失败");
        }
      }
      localZipFile.close();
      System.out.println("解压结束");
    }
    catch (Exception localException2)
    {
      localException2.printStackTrace();
    }
  }
}
