/*
 * Mutable width and height pair, defaulting to 320 by 480.
 */
package com.weltetia.app.reader.helpers;

public final class ScreenSize
{
  public int height = 480;
  public int width = 320;
}
