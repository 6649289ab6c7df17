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
    // Taps are ignored while state is 2.
    if (this.activity.state != 2)
    {
      // The adapter must hold BookItem entries, or this cast throws.
      BookItem localBookItem = (BookItem)paramAdapterView.getItemAtPosition(paramInt);
      BookInforActivity.openSelectedBook(this.activity, localBookItem.id, this.activity.state);
      DownloadService.enqueueTask(null, 0);
    }
  }
}
