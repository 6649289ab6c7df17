/*
 * Plays a book-opening animation, then opens the book in a reader. onCreate takes the book and its
 * cover layout info from IntentExtrasCache by the keys in the intent. When the info has a bitmap
 * and start params, it shows the cover there and posts OpenBookAnimRunnable after 500 ms;
 * otherwise it opens the book and finishes at once. onFlipDone launches the reader for a result.
 * When the reader returns, onActivityResult shows the cover at its end params and flips again with
 * this as listener, and onDone finishes the activity.
 */
package com.weltetia.app.reader.activity;

import android.content.Intent;
import android.os.Bundle;

import com.weltetia.app.pageflip.BookOpenAnimator;
import com.weltetia.app.pageflip.FlipListener;
import com.weltetia.app.pageflip.OpenCallback;
import com.weltetia.app.reader.MyApplication;
import com.weltetia.app.reader.ch360shoujizhushou.d30009886.R;
import com.weltetia.app.reader.helpers.IntentExtrasCache;
import com.weltetia.app.reader.localreading.BookReadActivity;
import com.weltetia.app.reader.model.BookItem3;
import com.weltetia.app.reader.plugin.pdf.LePDFActivity;
import com.weltetia.app.reader.util.MyActivity;

public class AnimOpenBookActivity extends MyActivity
  implements FlipListener, OpenCallback
{
  private BookItem3 book;
  private ItemLayoutInfo bookInfo;
  BookOpenAnimator bookOpener;

  @Override
  protected void onActivityResult(int paramInt1, int paramInt2, Intent paramIntent)
  {
    // Request and result codes are ignored, so any return from the reader replays the closing
    // animation.
    this.bookOpener.showCover(this.bookInfo.bitmap, this.bookInfo.endParams);
    this.bookOpener.startFlip(this);
  }

  @Override
  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    setContentView(R.layout.content);
    if (MyApplication.getInstance() != null)
      MyApplication.getInstance().setAnimOpenBookActivity(this);
    Object localObject = getIntent().getStringExtra("key");
    String str = getIntent().getStringExtra("key1");
    // Both objects arrive as cache keys rather than parcelled extras, and either lookup can yield
    // null.
    this.book = ((BookItem3)IntentExtrasCache.takeObject((String)localObject));
    this.bookInfo = ((ItemLayoutInfo)IntentExtrasCache.takeObject(str));
    this.bookOpener = new BookOpenAnimator(this);
    if ((this.bookInfo != null) && (this.bookInfo.bitmap != null) && (this.bookInfo.startParams != null))
    {
      this.bookOpener.showCover(this.bookInfo.bitmap, this.bookInfo.startParams);
      localObject = new OpenBookAnimRunnable(this);
      runOnUiDelayed((Runnable)localObject, 500);
      return;
    }
    // Without cover data there is nothing to animate, so the reader starts directly and this
    // screen closes.
    openBook();
    finish();
  }

  @Override
  public final void onDone()
  {
    finish();
  }

  @Override
  public final void onFlipDone()
  {
    openBook();
  }

  private void openBook()
  {
    // A null book starts nothing, so no result ever comes back to replay the animation.
    if (this.book != null)
    {
      Intent localIntent = new Intent();
      localIntent.putExtra("key2", true);
      if (this.book.fileType == 2)
      {
        // Only fileType 2 passes the book on, under a fresh cache key; every other type goes to
        // LePDFActivity with no book attached.
        String str = IntentExtrasCache.generateKey();
        IntentExtrasCache.putObject(str, this.book);
        localIntent.putExtra("key", str);
        localIntent.setClass(this, BookReadActivity.class);
      }
      else
      {
        localIntent.setClass(this, LePDFActivity.class);
      }
      // Zero enter and exit animations on both sides of the start keep the system transition from
      // overlapping the flip.
      overridePendingTransition(0, 0);
      startActivityForResult(localIntent, 1);
      overridePendingTransition(0, 0);
    }
  }
}
