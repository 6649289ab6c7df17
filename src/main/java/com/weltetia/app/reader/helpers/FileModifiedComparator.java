/*
 * Orders File objects by lastModified, oldest first, returning 1, 0 or -1. keepNewestFiles depends
 * on this ascending order, and non-File arguments throw ClassCastException.
 */
package com.weltetia.app.reader.helpers;

import java.io.File;
import java.util.Comparator;

final class FileModifiedComparator
  implements Comparator
{
  @Override
  public final int compare(Object paramObject1, Object paramObject2)
  {
    if (((File)paramObject1).lastModified() > ((File)paramObject2).lastModified()) {
      return 1;
    }
    if (((File)paramObject1).lastModified() == ((File)paramObject2).lastModified()) {
      return 0;
    }
    return -1;
  }
}
