/*
 * Draws the reader's pages with OpenGL ES 1.0: each frame it clears the screen and draws the
 * registered GLDrawable list in order. Page rectangles in scene units are rebuilt from the surface
 * size and the offsets. The scene runs y from 1 at the top to -1 at the bottom and x by the page
 * aspect ratio. Each rebuild reports the current page's pixel size through
 * RenderCallback.onViewSizeChanged.
 */
package com.weltetia.app.reader.localreading;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.opengl.GLES10;
import android.opengl.GLSurfaceView;
import android.opengl.GLU;

import java.util.Vector;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public final class PageRenderer2
  implements GLSurfaceView.Renderer
{
  public Context context;
  private RenderCallback callback;
  /**
   * Draw order is list order; addDrawable keeps at most one copy of each entry.
   */
  private Vector drawables;
  private int layoutMode = 1;
  private int backgroundColor;
  public int[] textureIds;
  private RectF leftPageRect;
  private RectF currentPageRect;
  private RectF lowerRect;
  private RectF rightPageRect;
  private RectF tailRect;
  private RectF sideRect;
  private RectF viewRect = new RectF();
  /**
   * Only left and right are used, as fractions of the view width cut from the current page;
   * setOffset always zeroes top and bottom.
   */
  private RectF offsetRect = new RectF();
  private RectF selectionRect;
  private int viewWidth;
  private int viewHeight;
  /**
   * Set by setBackground and consumed by the next frame, so the clear color changes on the GL
   * thread rather than in the caller.
   */
  private boolean clearPending = false;
  private float zoom = 1.0F;
  public int[] viewport;

  public PageRenderer2(RenderCallback paramRenderCallback, Context paramContext)
  {
    context = paramContext;
    callback = paramRenderCallback;
    drawables = new Vector();
    leftPageRect = new RectF();
    currentPageRect = new RectF();
    lowerRect = new RectF();
    rightPageRect = new RectF();
    tailRect = new RectF();
    sideRect = new RectF();
    selectionRect = new RectF();
    textureIds = new int[1];
    viewport = new int[4];
  }

  /**
   * Because it removes first, re-adding an existing drawable moves it to the end of the draw order
   * instead of drawing it twice.
   */
  public final synchronized void addDrawable(GLDrawable paramGLDrawable)
  {
    removeDrawable(paramGLDrawable);
    drawables.add(paramGLDrawable);
  }

  /**
   * Codes 1 to 5 return the live left, current, lower, selection and right rects, which later
   * layout updates change; any other code returns null.
   */
  public final RectF getRect(int paramInt)
  {
    if (paramInt == 1)
      return leftPageRect;
    if (paramInt == 2)
      return currentPageRect;
    if (paramInt == 3)
      return lowerRect;
    if (paramInt == 4)
      return selectionRect;
    if (paramInt == 5)
      return rightPageRect;
    return null;
  }

  public final synchronized void onDrawFrame(GL10 paramGL10)
  {
    callback.onBeforeDraw();
    if (clearPending)
    {
      GLES10.glClearColor(Color.red(backgroundColor) / 255.0F, Color.green(backgroundColor) / 255.0F, Color.blue(backgroundColor) / 255.0F, Color.alpha(backgroundColor) / 255.0F);
      clearPending = false;
    }
    GLES10.glClear(16384);
    GLES10.glLoadIdentity();
    int i = 0;
    while (i < drawables.size())
    {
      ((GLDrawable)drawables.get(i)).draw(paramGL10);
      i += 1;
    }
  }

  public final void onSurfaceChanged(GL10 paramGL10, int paramInt1, int paramInt2)
  {
    GLES10.glScissor(0, 0, paramInt1, paramInt2);
    GLES10.glViewport(0, 0, paramInt1, paramInt2);
    // When PageView.pageLayoutMode is not 1, one page gets half the surface: 2400x1600 gives
    // viewWidth 1200 and x from -0.75 to 0.75.
    if (PageView.pageLayoutMode == 1)
      viewWidth = paramInt1;
    else
      viewWidth = (paramInt1 / 2);
    viewHeight = paramInt2;
    int i;
    if (PageView.pageLayoutMode != 1)
      i = paramInt1 / 2;
    else
      i = paramInt1;
    float f = (float)i / paramInt2;
    viewRect.top = 1.0F;
    viewRect.bottom = -1.0F;
    viewRect.left = (-f);
    viewRect.right = f;
    // updateRects reads viewRect, viewWidth and viewHeight, so it must follow these assignments.
    updateRects();
    GLES10.glMatrixMode(5889);
    GLES10.glLoadIdentity();
    GLU.gluOrtho2D(paramGL10, viewRect.left, viewRect.right, viewRect.bottom, viewRect.top);
    GLES10.glMatrixMode(5888);
    GLES10.glLoadIdentity();
  }

  public final void onSurfaceCreated(GL10 paramGL10, EGLConfig paramEGLConfig)
  {
    GLES10.glClearColor(0.0F, 0.0F, 0.0F, 1.0F);
    GLES10.glShadeModel(7425);
    GLES10.glHint(3152, 4354);
    GLES10.glHint(3154, 4354);
    GLES10.glHint(3155, 4354);
    GLES10.glEnable(2848);
    GLES10.glDisable(2929);
    GLES10.glDisable(2884);
    callback.onSurfaceInit(paramGL10);
  }

  /**
   * Loops until no copy remains, since Vector.remove drops only the first match.
   */
  public final synchronized void removeDrawable(GLDrawable paramGLDrawable)
  {
    while (drawables.remove(paramGLDrawable));
  }

  public final void setBackground(int paramInt)
  {
    backgroundColor = paramInt;
    clearPending = true;
  }

  /**
   * Fractions of the view width: 0.1 and 0 trim a tenth off the current page's left side. Before
   * the first surface change the values are only stored.
   */
  public final synchronized void setOffset(float paramFloat1, float paramFloat2)
  {
    offsetRect.left = paramFloat1;
    offsetRect.top = 0.0F;
    offsetRect.right = paramFloat2;
    offsetRect.bottom = 0.0F;
    updateRects();
  }

  public final synchronized void resetLayout()
  {
    layoutMode = 1;
    updateRects();
  }

  /**
   * Converts pixels in place: x from 0 to viewWidth maps to left..right, and since
   * viewRect.height() is -2, y becomes 1 - 2*y/viewHeight, so row 0 maps to 1 and row viewHeight
   * to -1.
   */
  public final void mapToScene(PointF paramPointF)
  {
    paramPointF.x = (viewRect.left + viewRect.width() * paramPointF.x / viewWidth);
    paramPointF.y = (viewRect.top -  -viewRect.height() * paramPointF.y / viewHeight);
  }

  /**
   * Turns a pixel length into scene units; with viewHeight 800, 100 pixels become 0.25.
   */
  public final float scaleToView(float paramFloat)
  {
    return  -paramFloat * viewRect.height() / viewHeight;
  }

  public final float getBottom()
  {
    return viewRect.bottom;
  }

  /**
   * In layout mode 1 the current page is viewRect minus the offsets, and the left and right pages
   * are copies shifted by one page width. The lower rect is shifted by one page height, and the
   * selection rect is PageRenderer.instance's pixel bounds mapped into the scene.
   */
  private void updateRects()
  {
    if ((viewRect.width() == 0.0F) || (viewRect.height() == 0.0F))
      return;
    int k;
    int j;
    int i;
    if (layoutMode == 1)
    {
      currentPageRect.set(viewRect);
      currentPageRect.left += viewRect.width() * offsetRect.left;
      currentPageRect.right -= viewRect.width() * offsetRect.right;
      currentPageRect.top += viewRect.height() * offsetRect.top;
      currentPageRect.bottom -= viewRect.height() * offsetRect.bottom;
      sideRect.set(viewRect);
      sideRect.left = currentPageRect.right;
      sideRect.top += viewRect.height() * offsetRect.top;
      sideRect.bottom -= viewRect.height() * offsetRect.bottom;
      tailRect.set(sideRect);
      tailRect.offset(-currentPageRect.width(), 0.0F);
      tailRect.right -= sideRect.width() * 2.0F;
      leftPageRect.set(currentPageRect);
      leftPageRect.offset(-currentPageRect.width(), 0.0F);
      rightPageRect.set(currentPageRect);
      rightPageRect.offset(currentPageRect.width(), 0.0F);
      lowerRect.set(currentPageRect);
      // Height is negative because top lies above bottom, so abs gives a positive shift.
      lowerRect.offset(0.0F, Math.abs(currentPageRect.height()));
      if (PageRenderer.instance == null)
        return;
      Rect localRect = PageRenderer.instance.getBounds();
      PointF localPointF1 = new PointF(localRect.left, localRect.top);
      mapToScene(localPointF1);
      float f1 = localPointF1.x;
      float f2 = localPointF1.y;
      localPointF1.x = localRect.right;
      localPointF1.y = localRect.bottom;
      mapToScene(localPointF1);
      float f3 = localPointF1.x;
      float f4 = localPointF1.y;
      selectionRect.left = Math.min(f1, f3);
      selectionRect.top = Math.min(f2, f4);
      selectionRect.right = Math.max(f1, f3);
      selectionRect.bottom = Math.max(f2, f4);
      // With no offsets this gives exactly viewWidth by viewHeight; with a left offset of 0.1 the
      // width is about 0.9 of viewWidth, truncated to int.
      k = (int)(currentPageRect.width() * viewWidth / viewRect.width());
      j = (int)(currentPageRect.height() * viewHeight / viewRect.height());
      callback.onViewSizeChanged(k, j);
      return;
    }
    if (layoutMode == 2)
    {
      currentPageRect.set(viewRect);
      currentPageRect.left += viewRect.width() * offsetRect.left;
      currentPageRect.right -= viewRect.width() * offsetRect.right;
      currentPageRect.top += viewRect.height() * offsetRect.top;
      currentPageRect.bottom -= viewRect.height() * offsetRect.bottom;
      sideRect.set(viewRect);
      sideRect.left = currentPageRect.right;
      sideRect.top += viewRect.height() * offsetRect.top;
      sideRect.bottom -= viewRect.height() * offsetRect.bottom;
      tailRect.set(sideRect);
      tailRect.offset(-currentPageRect.width(), 0.0F);
      tailRect.right -= sideRect.width() * 2.0F;
      leftPageRect.set(currentPageRect);
      leftPageRect.right = ((leftPageRect.right + leftPageRect.left) / 2.0F);
      currentPageRect.left = leftPageRect.right;
      i = (int)(currentPageRect.width() * viewWidth / viewRect.width());
      j = (int)(currentPageRect.height() * viewHeight / viewRect.height());
      callback.onViewSizeChanged(i, j);
      return;
    }
  }

  public final void setZoom(float paramFloat)
  {
    zoom = paramFloat;
  }

  public final float getZoom()
  {
    return zoom;
  }
}
