/*
 * Renders each reader page into one reusable RGB_565 bitmap, layering the page image, note
 * underlines with remark icons and a sliding bookmark ribbon, and separately stamps the percent
 * and chapter-title labels onto a given bitmap. The constructor loads drawables and places the
 * ribbon rectangle just right of the text area, plus a copy shifted wholly above the page top.
 * renderPage recomputes both rectangles whenever the page size changes. renderPage, getPageBitmap
 * and onRecycle share the cache bitmap and bitmapCanvas, which is bound to it. prepare stops the
 * animation and drops drawer, cache and canvas, so setEnabled, isReady and prepare itself need
 * drawer and cannot run after it.
 */
package com.weltetia.app.reader.localreading;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposePathEffect;
import android.graphics.CornerPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathDashPathEffect;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.weltetia.app.reader.ch360shoujizhushou.d30009886.R;
import com.weltetia.app.reader.util.ScreenUtils;

import java.text.NumberFormat;
import java.util.ArrayList;

public final class BookmarkDrawer extends PageRenderer
{
  static int instanceCount = 0;
  private Drawable arrowDown;
  private Drawable arrowUp;
  private Drawable cornerDrawable;
  private Drawable cornerBlackDrawable;
  private Bitmap notesIcon;
  /**
   * Where the ribbon shows: right of the text column, touching the page top.
   */
  private Rect bookmarkBounds = new Rect();
  /**
   * The same rectangle moved up by its own height so its bottom sits at y=0, which places the
   * ribbon off the page.
   */
  private Rect bookmarkHitRect = new Rect();
  private Paint textPaint;
  private NumberFormat percentFormat;
  private int bookmarkWidth = 0;
  private int bookmarkHeight = 0;
  private SlideAnimDrawable drawer;
  private Context context;
  /**
   * Bound to cache whenever cache is recreated; renderPage draws only through it.
   */
  private Canvas bitmapCanvas = new Canvas();
  private Bitmap cache = null;
  private Paint strokePaint;
  private Path wavePath;
  private PathEffect pathEffect;

  private BookmarkDrawer(Context context)
  {
    // With at most three integer and two fraction digits, 0.4567 formats as 45.67% in an English
    // locale and 1.0 as 100%.
    this.percentFormat = NumberFormat.getPercentInstance();
    this.context = context;
    this.percentFormat.setMaximumIntegerDigits(3);
    this.percentFormat.setMaximumFractionDigits(2);
    Resources resources = context.getResources();
    this.arrowDown = context.getResources().getDrawable(R.drawable.arrow_down);
    this.arrowUp = context.getResources().getDrawable(R.drawable.arrow_up);
    this.arrowUp.setBounds(0, 0, this.arrowUp.getIntrinsicWidth(), this.arrowUp.getIntrinsicHeight());
    this.cornerDrawable = context.getResources().getDrawable(R.drawable.book_right_corner);
    this.cornerDrawable.setBounds(0, 0, this.cornerDrawable.getIntrinsicWidth(), this.cornerDrawable.getIntrinsicHeight());
    this.cornerBlackDrawable = context.getResources().getDrawable(R.drawable.book_right_corner_black);
    this.cornerBlackDrawable.setBounds(0, 0, this.cornerBlackDrawable.getIntrinsicWidth(), this.cornerBlackDrawable.getIntrinsicHeight());
    this.textPaint = new Paint();
    this.textPaint.setTypeface(Typeface.SERIF);
    this.textPaint.setAntiAlias(true);
    this.notesIcon = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.notes);
    Bitmap bookmarkBitmap = BitmapFactory.decodeResource(resources, R.drawable.bookmark);
    BitmapDrawable bookmarkDrawable = new BitmapDrawable(bookmarkBitmap);
    this.bookmarkWidth = bookmarkDrawable.getIntrinsicWidth();
    this.bookmarkHeight = bookmarkDrawable.getIntrinsicHeight();
    // The left edge is 10 px past the text's right edge, and the right edge adds dp2px(13.3) plus
    // the ribbon width; with screenWidth 720, marginRight 40, width 30 and dp2px(13.3) = 20, this
    // spans 690 to 730.
    this.bookmarkBounds.set(10 + (ReaderConfig.screenWidth - ReaderConfig.marginRight), 0, ScreenUtils.dp2px(13.3F) + (ReaderConfig.screenWidth - ReaderConfig.marginRight) + this.bookmarkWidth, ScreenUtils.dp2px(6.7F) + this.bookmarkHeight);
    this.bookmarkHitRect.set(this.bookmarkBounds);
    // Shifting by bookmarkHeight + dp2px(6.7), the full height, moves the bottom from that height
    // to 0.
    this.bookmarkHitRect.offset(0, 0 - this.bookmarkHeight - ScreenUtils.dp2px(6.7F));
    this.drawer = new SlideAnimDrawable(bookmarkDrawable);
    this.wavePath = createWavePath();
    // The stroked path's corners are rounded with radius 10 first; ComposePathEffect then applies
    // the dash effect to that result.
    CornerPathEffect cornerEffect = new CornerPathEffect(10.0F);
    Path dashShape = new Path();
    dashShape.moveTo(0.0F, 0.0F);
    dashShape.lineTo(0.0F, -1.0F);
    dashShape.lineTo(2.0F, -1.0F);
    dashShape.lineTo(2.0F, 1.0F);
    dashShape.lineTo(0.0F, 1.0F);
    // Stamps the small 2 x 2 box every 8 px along the path, rotated to follow its direction.
    PathDashPathEffect dashEffect = new PathDashPathEffect(dashShape, 8.0F, 0.0F, PathDashPathEffect.Style.ROTATE);
    this.pathEffect = new ComposePathEffect(dashEffect, cornerEffect);
    // Flag 1 is Paint.ANTI_ALIAS_FLAG.
    this.strokePaint = new Paint(1);
    this.strokePaint.setStyle(Paint.Style.STROKE);
    this.strokePaint.setStrokeWidth(5.0F);
    this.strokePaint.setPathEffect(this.pathEffect);
    this.strokePaint.setColor(Color.rgb(136, 130, 112));
  }

  /**
   * Builds a renderer only when instance is null.
   */
  public static void initialize(Context context)
  {
    if (instance == null)
      new BookmarkDrawer(context);
  }

  /**
   * 底部百分比
   */
  @Override
  public final void drawLabel(Bitmap bitmap, float percent, String title)
  {
    Canvas canvas = new Canvas(bitmap);
    if (this.textPaint != null)
    {
      this.textPaint.setTextSize(ScreenUtils.dp2px(12.0F));
      this.textPaint.setColor(ReaderConfig.statusTextColor);
      String percentText = this.percentFormat.format(percent);
      // An empty formatted string falls back to a bare percent sign.
      if ((percentText == null) || (percentText.length() <= 0))
        percentText = "%";
      this.textPaint.setTextAlign(Paint.Align.RIGHT);
      // Right-aligned so the text ends at the right margin, with its baseline on the bottom
      // margin.
      canvas.drawText(percentText, ReaderConfig.screenWidth - ReaderConfig.marginRight, ReaderConfig.screenHeight - ReaderConfig.marginBottom, this.textPaint);
      if ((title != null) && (title.length() > 0))
      {
        this.textPaint.setTextSize(ScreenUtils.dp2px(14.7F));
        float ellipsisWidth = this.textPaint.measureText("...", 0, 3);
        this.textPaint.measureText(percentText, 0, percentText.length());
        // Room for the title is the text width less the ellipsis and titlePaddingRight, so an
        // added ellipsis still fits.
        float maxWidth = ReaderConfig.screenWidth - ReaderConfig.marginLeft - ReaderConfig.marginRight - ellipsisWidth - ReaderConfig.titlePaddingRight;
        // breakText measures forward and returns how many leading characters fit; if 20 of 30 fit,
        // the label is the first 20 plus an ellipsis, while a title that fits whole gets none.
        int count = this.textPaint.breakText(title, true, maxWidth, null);
        String head = title.substring(0, count);
        String label = head + (count < title.length() ? "..." : "");
        if ((label != null) && (label.length() > 0))
        {
          this.textPaint.setTextAlign(Paint.Align.LEFT);
          // The baseline sits dp2px(6.7) above the top margin, in the band above the text.
          canvas.drawText(label, ReaderConfig.marginLeft, ReaderConfig.marginTop - ScreenUtils.dp2px(6.7F), this.textPaint);
        }
      }
    }
  }
  
  /**
   * 画页面
   */
  @Override
  public final Bitmap renderPage(ReaderState pageState, boolean mirrored)
  {
    try
    {
      // Rebuild when no usable cache exists or the page size in ReaderConfig no longer matches it.
      if ((this.cache == null) || (this.cache.isRecycled()) || (this.cache.getWidth() != ReaderConfig.pageWidth) || (this.cache.getHeight() != ReaderConfig.pageHeight))
      {
        // An old cache of the wrong size is freed before a new one is allocated.
        if ((this.cache != null) && (!this.cache.isRecycled()))
        {
          this.cache.recycle();
          this.cache = null;
        }
        if ((this.bookmarkBounds != null) && (this.bookmarkHitRect != null) && (this.drawer != null))
        {
          this.bookmarkBounds.setEmpty();
          // Recomputed with dp offsets: left 7dp past the text edge, width bookmarkWidth + 5dp,
          // height bookmarkHeight + 7dp; the hit rectangle again moves up by that full height to
          // end at y=0.
          this.bookmarkBounds.set(ReaderConfig.screenWidth - ReaderConfig.marginRight + ScreenUtils.dp2px(7.0F), 0, ReaderConfig.screenWidth - ReaderConfig.marginRight + ScreenUtils.dp2px(12.0F) + this.bookmarkWidth, ScreenUtils.dp2px(7.0F) + this.bookmarkHeight);
          this.bookmarkHitRect.set(this.bookmarkBounds);
          this.bookmarkHitRect.offset(0, 0 - this.bookmarkHeight - ScreenUtils.dp2px(7.0F));
        }
        if ((this.cache == null) || (this.cache.isRecycled()))
          this.cache = Bitmap.createBitmap(ReaderConfig.pageWidth, ReaderConfig.pageHeight, Bitmap.Config.RGB_565);
        if ((this.bitmapCanvas != null) && (this.cache != null) && (!this.cache.isRecycled()))
          this.bitmapCanvas.setBitmap(this.cache);
      }
      // Clearing on every call keeps the previous page's notes and ribbon from showing through.
      this.cache.eraseColor(ReaderConfig.backgroundColor);
      if (this.bitmapCanvas != null)
      {
        // Note marks are drawn only when a page image was drawn.
        if ((pageState.pageBitmap != null) && (!pageState.pageBitmap.isRecycled()))
        {
          if (mirrored)
          {
            // Scaling x by -1 and then translating by the width maps x to width - x, flipping the
            // image while keeping it in view; with width 720, x=0 lands at 720.
            Matrix matrix = new Matrix();
            matrix.setScale(-1.0F, 1.0F);
            matrix.postTranslate(pageState.pageBitmap.getWidth(), 0.0F);
            this.bitmapCanvas.drawBitmap(pageState.pageBitmap, matrix, null);
          }
          else
          {
            this.bitmapCanvas.drawBitmap(pageState.pageBitmap, 0.0F, 0.0F, null);
          }
          if ((pageState != null) && (pageState.bookmarkList.size() > 0))
          {
            Paint paint = new Paint();
            // Deleted notes are collected here and removed after the loop, since removing them
            // during the for-each would throw ConcurrentModificationException.
            ArrayList removed = new ArrayList();
            for (NoteShareUtil noteInfo : (ArrayList<NoteShareUtil>) pageState.bookmarkList)
            {
              if ((noteInfo != null) && (noteInfo.note != null))
              {
                if (noteInfo.note.isDeleted())
                {
                  removed.add(noteInfo);
                  continue;
                }
                paint.setColor(noteInfo.note.getColor());
                int size = noteInfo.annotations.size();
                if (size > 0)
                {
                  for (RectF lineRect : (ArrayList<RectF>) noteInfo.annotations)
                  {
                    // Each line gets a 2dp bar, in the note's colour, just below its bottom edge.
                    this.bitmapCanvas.drawRect(lineRect.left, lineRect.bottom, lineRect.right, lineRect.bottom + ScreenUtils.dp2px(2.0F), paint);
                  }
                  if (noteInfo.note.hasRemark())
                  {
                    // The icon is anchored to the note's last rectangle.
                    RectF lastRect = (RectF) noteInfo.annotations.get(size - 1);
                    // 行尾空间不足时把备注图标放到下方
                    RectF iconRect = lastRect.right + ScreenUtils.dp2px(21.3F) > ReaderConfig.contentRight
                        ? new RectF(lastRect.right - ScreenUtils.dp2px(21.4F), lastRect.bottom + ScreenUtils.dp2px(1.3F), lastRect.right, lastRect.bottom + ScreenUtils.dp2px(22.7F))
                        : new RectF(lastRect.right + ScreenUtils.dp2px(1.3F), lastRect.bottom - ScreenUtils.dp2px(10.0F), lastRect.right + ScreenUtils.dp2px(22.7F), lastRect.bottom + ScreenUtils.dp2px(11.4F));
                    // A null source rect scales the whole icon into iconRect, a 21.4dp square in
                    // both placements.
                    this.bitmapCanvas.drawBitmap(this.notesIcon, null, iconRect, null);
                  }
                }
              }
            }
            if (removed.size() > 0)
              pageState.bookmarkList.removeAll(removed);
          }
        }
        if (this.drawer != null)
        {
          // With hasBookmark set, the bookmark uses the visible bounds. Otherwise it uses the rect
          // above the page top.
          this.drawer.setBounds(pageState.hasBookmark ? this.bookmarkBounds : this.bookmarkHitRect);
          // Drawn last so the ribbon lies over the page and the notes.
          this.drawer.draw(this.bitmapCanvas);
        }
      }
    }
    catch (OutOfMemoryError error)
    {
      // The stack trace is printed and cache is returned as it stands, which is null when a new
      // bitmap could not be allocated.
      error.printStackTrace();
    }
    return this.cache;
  }
  
  @Override
  public final void prepare()
  {
    // Stops the animation before the drawable is dropped.
    this.drawer.stopAnim();
    this.textPaint = null;
    this.drawer = null;
    this.cornerDrawable = null;
    this.cornerBlackDrawable = null;
    this.bitmapCanvas = null;
    if ((this.cache != null) && (!this.cache.isRecycled()))
    {
      this.cache.recycle();
      this.cache = null;
    }
  }
  
  public static void release()
  {
    // After this, initialize may build a fresh renderer.
    if (instance != null)
      instance = null;
  }
  
  @Override
  public final void setEnabled(boolean enabled)
  {
    // Starts the ribbon's slide, with its direction given by enabled.
    this.drawer.slide(enabled);
  }
  
  @Override
  public final boolean isReady()
  {
    // True once the slide animation has finished.
    return this.drawer.isFinished();
  }
  
  // 随机起伏的折线路径
  private static Path createWavePath()
  {
    Path path = new Path();
    path.moveTo(0.0F, 0.0F);
    for (int i = 1; i <= 15; i++)
    {
      // Fifteen segments at x = 20, 40, ... 300, each with y random in [0, 35), since Math.random
      // stays below 1.
      path.lineTo(i * 20, (float)Math.random() * 35.0F);
    }
    return path;
  }

  @Override
  protected final Rect getBounds()
  {
    // Widens a copy of the ribbon rectangle; width() is read after each change, so a 40 px rect
    // from 690 to 730 first gets left 650, then right 730 + 80 = 810, and its height doubles while
    // the top stays put.
    Rect rect = new Rect(this.bookmarkBounds);
    rect.left-=rect.width();
    rect.right+=rect.width();
    rect.bottom+=rect.height();
    return  rect;
  }

  @Override
  public final void onRecycle()
  {
    if ((this.cache != null) && (!this.cache.isRecycled()))
    {
      // With cache null, the next renderPage allocates a fresh bitmap.
      this.cache.recycle();
      this.cache = null;
    }
  }

  @Override
  public final void drawTo(Canvas canvas)
  {
    if (this.drawer != null)
    {
      // Unlike renderPage, this always uses the visible rectangle, whatever hasBookmark is.
      this.drawer.setBounds(this.bookmarkBounds);
      this.drawer.draw(canvas);
    }
  }

  @Override
  public final Bitmap getPageBitmap()
  {
    // The last rendered page, or null after prepare or onRecycle.
    return this.cache;
  }
}
