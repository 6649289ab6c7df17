package com.weltetia.app.reader.util.ui.adapter;

import android.os.Message;

import com.weltetia.app.reader.model.BookItem3;

import java.util.ArrayList;

final class ReloadThread extends Thread
{
  final LocalBookList owner;
  final boolean showProgress;
  final int sortType;

  ReloadThread(LocalBookList paramLocalBookList, boolean paramBoolean, int paramInt)
  {
    super();
    this.owner = paramLocalBookList;
    this.showProgress = paramBoolean;
    this.sortType = paramInt;
  }

  @Override
  public final void run()
  {
    if (this.showProgress)
    {
      Message localMessage1 = this.owner.messageHandler.obtainMessage(2, 4, 8);
      this.owner.messageHandler.sendMessage(localMessage1);
    }
    try
    {
      // Fixed one-second pause before sorting; an interrupt only prints the trace and the reload
      // carries on.
      Thread.sleep(1000L);
    }
    catch (InterruptedException localInterruptedException)
    {
      localInterruptedException.printStackTrace();
    }
    // Sorts a copy and then refills items in place, so the list object the adapter holds stays the
    // same. This runs on the handler's thread, where the list view reads items, ahead of the
    // finishing message that notifies it. Each change of the shelf's books starts one of these
    // threads: their refills run one after another there, so two never clear and refill the list
    // at once (which left each row twice).
    this.owner.messageHandler.post(new Runnable()
    {
    public void run()
    {
    ArrayList localArrayList = new ArrayList();
    for (BookItem3 localBookItem3 : (ArrayList<BookItem3>)owner.items)
      localArrayList.add(localBookItem3);
    owner.sortList(localArrayList, sortType);
    owner.items.clear();
    for (BookItem3 localBookItem3 : (ArrayList<BookItem3>)localArrayList)
      owner.items.add(localBookItem3);
    }
    });
    // The finishing message depends on showProgress: what 2 with arg1 5 if progress was shown,
    // otherwise what 3.
    if (this.showProgress)
    {
      Message localMessage2 = this.owner.messageHandler.obtainMessage(2, 5, 0);
      this.owner.messageHandler.sendMessage(localMessage2);
    }
    else
    {
      Message localMessage3 = this.owner.messageHandler.obtainMessage(3, 0, 0);
      this.owner.messageHandler.sendMessage(localMessage3);
    }
  }
}
