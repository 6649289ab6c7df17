/*
 * Handles row taps in an adapter view of BookInforActivity. It rebuilds the activity's book views
 * for the tapped item's id, keeping the current bookType.
 */
package com.weltetia.app.reader.activity;

import android.view.View;
import android.widget.AdapterView;

import com.weltetia.app.reader.client.DownloadService;
import com.weltetia.app.reader.model.BookItem;

final class BookInfoItemClickListener
  implements AdapterView.OnItemClickListener
{
  final BookInforActivity activity;
  
  BookInfoItemClickListener(BookInforActivity paramBookInforActivity)
  {
    this.activity = paramBookInforActivity;
  }
  
  @Override
  public final void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    // Taps are ignored while bookType is 2.
    if (this.activity.bookType != 2)
    {
      // Every item in the adapter must be a BookItem, or this cast throws.
      BookItem localBookItem = (BookItem)paramAdapterView.getItemAtPosition(paramInt);
      this.activity.initBookViews(localBookItem.id, this.activity.bookType);
      DownloadService.enqueueTask(null, 0);
    }
  }
}
