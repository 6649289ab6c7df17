/*
 * Produces lowercase hex from a byte array, two characters per byte.
 */
package com.weltetia.app.reader.helpers;

public final class BytesToHex
{
  public static String bytesToHex(byte[] bytes)
  {
    StringBuffer md5str = new StringBuffer();
    String DIGITS_LOWER = "0123456789abcdef";
    //把数组每一字节换成16进制连成字符串
    for (int i = 0; i < bytes.length; i++) {
      // The trailing & 0xf undoes sign extension. Byte -1 becomes int -1, and >>> 4 gives
      // 0x0FFFFFFF, which masks to 15, so "ff" is emitted.
      md5str.append(DIGITS_LOWER.charAt(bytes[i] >>> 4 & 0xf));
      md5str.append(DIGITS_LOWER.charAt(bytes[i] & 0xf));
    }
    return md5str.toString();
  }
}
