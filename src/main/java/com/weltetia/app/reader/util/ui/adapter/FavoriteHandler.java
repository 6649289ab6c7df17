/*
 * Handler that receives messages for a FavoriteBookListView and calls back into it, so requests
 * and row removal run on the thread that owns the handler. Message codes: 100 starts a removal,
 * 101 drops the selected row after the server confirms it, 102 runs the clear-all request, and 103
 * reloads the list.
 */
package com.weltetia.app.reader.util.ui.adapter;

import android.os.Handler;
import android.os.Message;

import com.weltetia.app.reader.model.BookInfo3;

final class FavoriteHandler extends Handler
{
  final FavoriteBookListView owner;

  FavoriteHandler(FavoriteBookListView paramFavoriteBookListView)
  {
    // The no-argument Handler constructor binds to the looper of the thread that creates the
    // owner, normally the UI thread.
    super();
    this.owner = paramFavoriteBookListView;
  }

  @Override
  public final void handleMessage(Message paramMessage)
  {
    switch (paramMessage.what)
    {
    case 100:
      this.owner.removeFavorite((BookInfo3)paramMessage.obj, paramMessage.arg1);
      break;
    case 101:
      // The row index comes from owner.selectedIndex, set by removeFavorite, not from the message.
      this.owner.removeItem(this.owner.selectedIndex);
      break;
    case 102:
      FavoriteBookListView.access$1200(this.owner);
      break;
    case 103:
      this.owner.reload();
      break;
    default:
      break;
    }
  }
}
