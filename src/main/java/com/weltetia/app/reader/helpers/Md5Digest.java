/*
 * Returns a new MD5 MessageDigest, or null when the platform lacks the algorithm, so callers must
 * check for null before digesting.
 */
package com.weltetia.app.reader.helpers;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Md5Digest
{
  public static MessageDigest getMd5Digest()
  {
    MessageDigest localMessageDigest = null;
    try
    {
      localMessageDigest = MessageDigest.getInstance("MD5");
      return localMessageDigest;
    }
    catch (NoSuchAlgorithmException localNoSuchAlgorithmException)
    {
      new StringBuilder("MD5Util getDigest NoSuchAlgorithmException").append(localNoSuchAlgorithmException);
    }
    return localMessageDigest;
  }
}
