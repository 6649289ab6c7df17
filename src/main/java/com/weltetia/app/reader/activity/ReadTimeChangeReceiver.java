/*
 * Listens for "action_readbook_time_change" broadcasts and applies the reader's changes to the
 * activity's lastSelectedBooks. The int extra "key" picks the kind of update. The string extra
 * "key1" names the object to take from IntentExtrasCache: a BookItem3 for kinds 0, 2 and 3, and a
 * BookKey for kind 1. Most kinds match list entries by bookId; kind 1 matches by online book key.
 * Only kind 2 reloads the visible list.
 */
package com.weltetia.app.reader.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.weltetia.app.reader.action.ReaderInitializer;
import com.weltetia.app.reader.helpers.IntentExtrasCache;
import com.weltetia.app.reader.model.BookItem3;
import com.weltetia.app.reader.model.BookKey;
import com.weltetia.app.reader.util.ui.adapter.LocalBookList;

import java.util.Iterator;

final class ReadTimeChangeReceiver extends BroadcastReceiver {
	final JDMyLocalResActivity activity;

	private ReadTimeChangeReceiver(JDMyLocalResActivity paramJDMyLocalResActivity) {
		this.activity = paramJDMyLocalResActivity;
    }

	/**
	 * The byte parameter is ignored; both constructors end up setting only the activity.
	 */
	ReadTimeChangeReceiver(JDMyLocalResActivity paramJDMyLocalResActivity, byte paramByte) {
		this(paramJDMyLocalResActivity);
	}

  public final void onReceive(Context paramContext, Intent paramIntent)
  {
 
      // A null intent is ignored. An intent with a null action throws at equals on the next line.
      if (paramIntent == null)
        return;
      if (paramIntent.getAction().equals("action_readbook_time_change"))
      {
        // A missing "key" gives -1, which matches no branch, so the broadcast changes nothing.
        int i = paramIntent.getIntExtra("key", -1);
        String str = paramIntent.getStringExtra("key1");
        if(i==0)
        {
        	BookItem3 readGoingBook = (BookItem3)IntentExtrasCache.takeObject(str);
        	  if ((readGoingBook != null) && (this.activity.lastSelectedBooks.size() > 0))
              {
                Iterator localIterator1 = this.activity.lastSelectedBooks.iterator();
                while (localIterator1.hasNext())
                {
                  BookItem3 localBookItem32 = (BookItem3)localIterator1.next();
                  // Kind 0: each entry with the same bookId takes the broadcast's syncProgress
                  // when that is non-null and is marked STATE_OPENED. It is saved only when its
                  // status actually changes, so a progress-only change stays in memory.
                  if (readGoingBook.bookId != localBookItem32.bookId)
                    continue;
                  if (readGoingBook.syncProgress != null)
                    localBookItem32.syncProgress = readGoingBook.syncProgress;
                  if (localBookItem32.status == BookItem3.STATE_OPENED)
                    continue;
                  localBookItem32.status = BookItem3.STATE_OPENED;
                  localBookItem32.save();
                }
              }
        	  
        }
        else if(i==1)
        {
        	BookKey localBookKey = (BookKey)IntentExtrasCache.takeObject(str);
            if ((localBookKey != null) && (this.activity.lastSelectedBooks.size() > 0))
            {
              Iterator localIterator2 = this.activity.lastSelectedBooks.iterator();
              while (localIterator2.hasNext())
              {
                BookItem3 localBookItem33 = (BookItem3)localIterator2.next();
                // Kind 1 needs a non-empty keyId equal to the entry's onlineBookKey and a source
                // of "online_book". Progress and record are then reloaded from ReaderInitializer
                // instead of copied, and nothing is saved.
                if ((!TextUtils.isEmpty(localBookKey.keyId)) && (localBookKey.keyId.equals(localBookItem33.onlineBookKey))
                    && (localBookItem33.source.equals("online_book")))
                {
                  localBookItem33.syncProgress = ReaderInitializer.getReadProgress(localBookItem33.onlineBookKey, this.activity);
                  localBookItem33.syncRecord = ReaderInitializer.getReadRecord(localBookItem33.onlineBookKey, this.activity);
                }
              }
            }
            
        }
        else if(i==2)
        {
        	BookItem3 readGoingBook = (BookItem3)IntentExtrasCache.takeObject(str);
        	
        	 if ((readGoingBook != null) && (this.activity.lastSelectedBooks.size() > 0))
             {
               Iterator localIterator4 = this.activity.lastSelectedBooks.iterator();
               while (localIterator4.hasNext())
               {
                 BookItem3 localBookItem35 = (BookItem3)localIterator4.next();
                 if (readGoingBook.bookId != localBookItem35.bookId)
                   continue;
                 // Kind 2 copies only the last-read time, in memory without saving.
                 localBookItem35.lastReadTime = readGoingBook.lastReadTime;
               }
             }
        	 // The reload runs even when nothing matched or the cached object was missing, but
        	 // only when the current tab is a LocalBookList.
        	 if ((this.activity.tabGroup.getCurrentItem() != null) && ((this.activity.tabGroup.getCurrentItem() instanceof LocalBookList)))
               ((LocalBookList)this.activity.tabGroup.getCurrentItem()).reload();
             return;
        	 
        }
        else if(i==3)
        {
        	BookItem3 readGoingBook = (BookItem3)IntentExtrasCache.takeObject(str);
        	if ((readGoingBook != null) && (this.activity.lastSelectedBooks.size() > 0))
            {
              Iterator localIterator3 = this.activity.lastSelectedBooks.iterator();
              while (localIterator3.hasNext())
              {
                BookItem3 localBookItem34 = (BookItem3)localIterator3.next();
                if (localBookItem34.bookId != readGoingBook.bookId)
                  continue;
                // Kind 3 copies title, book type, file path, offset, file type and status into
                // each entry with the same bookId, without saving or reloading the list.
                localBookItem34.title = readGoingBook.title;
                localBookItem34.bookType = readGoingBook.bookType;
                localBookItem34.filePath = readGoingBook.filePath;
                localBookItem34.setOffset(readGoingBook.getOffset());
                localBookItem34.fileType = readGoingBook.fileType;
                localBookItem34.status = readGoingBook.status;
              }
            }
          }
        	
        }
  }
}
