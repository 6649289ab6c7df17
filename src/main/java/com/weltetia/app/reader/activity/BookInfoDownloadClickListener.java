/*
 * Click listener that records the "tsxq_zxcd_pv" event first and then asks BookOpener to download
 * the activity's current book, passing null and false as the remaining arguments.
 */
package com.weltetia.app.reader.activity;

import android.view.View;

import com.analytics.tracker.EventTracker;
import com.weltetia.app.reader.action.BookOpener;

final class BookInfoDownloadClickListener
  implements View.OnClickListener
{
  final BookInforActivity activity;
  
  BookInfoDownloadClickListener(BookInforActivity paramBookInforActivity)
  {
    this.activity = paramBookInforActivity;
  }
  
  @Override
  public final void onClick(View paramView)
  {
    EventTracker.onEvent(this.activity, "tsxq_zxcd_pv");
    BookOpener.requestBookDownload(this.activity.book, this.activity, null, false);
  }
}
