/*
 * Encodes bytes as text by splitting each byte into two 4-bit values, high first, and looking each
 * one up in HEX_DIGITS. The result is always twice as long as the input, and an empty array gives
 * an empty string.
 */
package com.weltetia.app.reader.helpers;

import java.io.UnsupportedEncodingException;

public final class ByteArrayHexEncoder
{
  static final byte[] HEX_DIGITS = { 48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 97, 98, 99, 100, 101, 102 };
  
  public static String toHexString(byte[] paramArrayOfByte)
  {
    byte[] arrayOfByte = new byte[2 * paramArrayOfByte.length];
    int i = paramArrayOfByte.length;
    int j = 0;
    int k = 0;
    while (j < i)
    {
      // Masking with 0xFF turns a negative byte into 0..255. For example, byte 0xA5 gives m = 165,
      // so entries 10 and then 5 are written.
      int m = 0xFF & paramArrayOfByte[j];
      int n = k + 1;
      arrayOfByte[k] = HEX_DIGITS[(m >>> 4)];
      k = n + 1;
      arrayOfByte[n] = HEX_DIGITS[(m & 0xF)];
      j++;
    }
    String str;
    try
    {
      str = new String(arrayOfByte, "ASCII");
      return str;
    }
    catch (UnsupportedEncodingException localUnsupportedEncodingException)
    {
      localUnsupportedEncodingException.printStackTrace();
      return "";
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    return "";
  }
}
