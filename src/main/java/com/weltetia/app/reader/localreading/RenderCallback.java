package com.weltetia.app.reader.localreading;

import javax.microedition.khronos.opengles.GL10;

/**
 * onBeforeDraw runs on the render thread before every frame; onViewSizeChanged receives the page
 * size in pixels.
 */
public abstract interface RenderCallback
{
  public abstract void onSurfaceInit(GL10 paramGL10);

  public abstract void onViewSizeChanged(int paramInt1, int paramInt2);

  public abstract void onBeforeDraw();
}
