/*
 * Maps book and task records to a coarse status code and turns byte counts into progress values.
 * Both status methods use the same BookItem3 state constants: 2 means downloaded or opened with
 * the file present on disk, 1 means downloading, paused or waiting, and 0 covers everything else.
 */
package com.weltetia.app.reader.client;

import java.io.File;

import com.weltetia.app.reader.model.BookItem3;
import com.weltetia.app.reader.model.DownloadState;

public final class DownloadUtil
{
  public static int getBookStatus(BookItem3 bookItem)
  {
    if (bookItem != null)
    {
      File localPath = null;
      if ((bookItem.filePath != null) && (!bookItem.filePath.trim().equals("")))
      {
        localPath = new File(bookItem.filePath);
      }
      if ((bookItem.status == BookItem3.STATE_DOWNLOADED) || (bookItem.status == BookItem3.STATE_OPENED))
      {
        // A downloaded or opened book whose file is missing, or whose path is blank, falls through
        // to 0.
        if ((localPath != null) && (localPath.exists()))
          return 2;
      }
      else if ((bookItem.status == BookItem3.STATE_DOWNLOADING) || (bookItem.status == BookItem3.STATE_PAUSED) || (bookItem.status == BookItem3.STATE_WAITING))
        return 1;
    }
    return 0;
  }
  
  public static int getTaskStatus(DownloadState downloadState)
  {
    File localPath = null;
    if (downloadState != null)
    {
      if ((downloadState.savePath != null) && (!downloadState.savePath.trim().equals("")))
      {
        localPath = new File(downloadState.savePath);
      }
      if ((downloadState.state == BookItem3.STATE_DOWNLOADED) || (downloadState.state == BookItem3.STATE_OPENED))
      {
        if ((localPath != null) && (localPath.exists()))
          return 2;
      }
      else if ((downloadState.state == BookItem3.STATE_DOWNLOADING) || (downloadState.state == BookItem3.STATE_PAUSED) || (downloadState.state == BookItem3.STATE_WAITING))
        return 1;
    }
    return 0;
  }
  
  public static String formatPercent(long current, long total)
  {
    int i = 0;
    // Truncates toward zero, so 1 of 3 gives "33%"; a total of zero or less gives "0%".
    if (total > 0L)
      i = (int)(current * 100L / total);
    return i + "%";
  }
  
  public static int toBasisPoints(long current, long total)
  {
    int i = 0;
    // Scales to hundredths of a percent: 1234 of 5000 gives 2468; only a zero total is guarded.
    if (total != 0L)
      i = (int)(10000L * current / total);
    return i;
  }
}
