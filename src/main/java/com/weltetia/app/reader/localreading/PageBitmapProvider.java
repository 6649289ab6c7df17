/*
 * Supplies a TextureTile's two bitmaps by rendering prevPage as the front (flag false) and
 * nextPage as the back (flag true) through the shared PageRenderer. The renderer is re-read on
 * demand while it is still null.
 */
package com.weltetia.app.reader.localreading;

import android.graphics.Bitmap;

public final class PageBitmapProvider extends TextureTile
{
  ReaderState prevPage;
  ReaderState nextPage;
  PageRenderer renderer = null;
  boolean loaded = false;

  public PageBitmapProvider()
  {
    renderer = PageRenderer.instance;
  }

  @Override
  protected final Bitmap createFrontBitmap()
  {
    // The view builds its providers before the reader sets up PageRenderer.instance.
    if (renderer == null)
      renderer = PageRenderer.instance;
    return renderer.renderPage(prevPage, false);
  }

  @Override
  protected final Bitmap createBackBitmap()
  {
    if (renderer == null)
      renderer = PageRenderer.instance;
    return renderer.renderPage(nextPage, true);
  }
}
