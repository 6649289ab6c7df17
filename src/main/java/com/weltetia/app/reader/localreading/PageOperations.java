/*
 * Contract for a page container: ReaderState lookup by index, scrolling, scaling, hit testing,
 * invalidation, and queries about neighbouring pages and an open book.
 */
package com.weltetia.app.reader.localreading;

public abstract interface PageOperations
{
  public abstract ReaderState getPage(int paramInt);

  public abstract void scrollBy(int paramInt1, int paramInt2);

  public abstract void setScale(float paramFloat);

  public abstract boolean hitTest(int paramInt1, int paramInt2);

  public abstract void invalidatePages();

  public abstract boolean hasNext();

  public abstract boolean hasPrevious();
  public abstract boolean isBookOpened();
}
