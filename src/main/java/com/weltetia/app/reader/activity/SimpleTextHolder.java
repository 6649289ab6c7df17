/*
 * Mutable holder for one public string, with no logic.
 */
package com.weltetia.app.reader.activity;

public final class SimpleTextHolder
{
  public String text;
}
