/*
 * Orientation choices for ScreenSizeUtil; only LANDSCAPE is handled differently there.
 */
package com.weltetia.app.reader.helpers;

public enum ScreenOrientation
{
  ORIENTATION_LANDSCAPE,  ORIENTATION_PORTRAIT,  ORIENTATION_SQUARE,  ORIENTATION_UNDEFINED;
  
  private ScreenOrientation() {}
}
