/*
 * Runnable that updates one downloading book's progress display. It finds the cell's progress view
 * in container2 by the tag imagePrefix plus the book id and re-points the book at it. Optionally
 * it reloads the cover. Then it either marks the book as pending or draws its percent and size. If
 * no cell with that tag exists, the cover reload can still happen but no progress is drawn.
 */
package com.weltetia.app.reader.util.ui.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.weltetia.app.reader.client.ProgressIndicator;
import com.weltetia.app.reader.data.BookImageLoader;
import com.weltetia.app.reader.model.BookItem3;
import com.weltetia.app.reader.util.MyActivity;

final class ProgressUpdateRunnable
  implements Runnable
{
  final LocalBookList owner;
  final BookItem3 item;
  final boolean reloadCover;

  ProgressUpdateRunnable(LocalBookList paramLocalBookList, BookItem3 paramBookItem3, boolean paramBoolean)
  {
    this.owner = paramLocalBookList;
    this.item = paramBookItem3;
    this.reloadCover = paramBoolean;
  }

  @Override
  public final void run()
  {
    // Only books with an active connection are updated; otherwise nothing happens.
    if ((this.item != null) && (this.item.connection != null))
    {
      ProgressIndicator localProgressIndicator = (ProgressIndicator)this.owner.container2.findViewWithTag(LocalBookList.imagePrefix + this.item.bookId);
      // Set even when the lookup returns null, which detaches the book from any earlier view.
      this.item.progressView = localProgressIndicator;
      if (this.reloadCover)
      {
        // Finds the cover by a tag equal to the book's hashCode.
        ImageView localImageView = (ImageView)this.owner.container2.findViewWithTag(Integer.valueOf(this.item.hashCode()));
        ViewGroup localViewGroup = null;
        if (this.item.dataSource != null)
        {
          localViewGroup = this.item.dataSource.container;
          // A data source status of -1 is changed to -2 before the cover is reloaded.
          if (this.item.dataSource.status == -1)
            this.item.dataSource.status = -2;
        }
        new StringBuilder().append(localViewGroup);
        // The book id, cast to int, is passed where the loader takes a position.
        BookImageLoader.loadImageWithListener(this.item, this.owner, (int)this.item.bookId, 0, localImageView, (MyActivity)this.owner.activity2, localViewGroup, false);
      }
      if (localProgressIndicator != null)
      {
        // Percent is bytes done times 100 divided by total size, e.g. 300 of 1200 gives 25; a
        // total of 0 or less gives 0.
        int i = this.item.getTotalSize() > 0L ? (int)(100L * this.item.getTotalBytes() / this.item.getTotalSize()) : 0;
        // A pending book that is downloading only records loadingFlag and pendingBookId on the
        // owner; its view is not updated in that run.
        if ((this.item.pending) && (this.item.status == BookItem3.STATE_DOWNLOADING))
        {
          this.owner.loadingFlag = true;
          this.owner.pendingBookId = this.item.bookId;
        }
        else
        {
          this.owner.loadingFlag = false;
          localProgressIndicator.updateState(i, this.item.status);
          localProgressIndicator.setTimeText(this.item.getTotalSize());
        }
      }
    }
  }
}
