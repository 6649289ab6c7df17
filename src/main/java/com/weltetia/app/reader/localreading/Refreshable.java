package com.weltetia.app.reader.localreading;

public abstract interface Refreshable
{
  public abstract void release();
}
