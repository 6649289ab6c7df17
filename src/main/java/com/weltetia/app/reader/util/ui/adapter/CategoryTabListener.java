/*
 * Receives the header tab index from CategoryPanel: 0 for purchased, 1 for online.
 */
package com.weltetia.app.reader.util.ui.adapter;

public abstract interface CategoryTabListener
{
  public abstract void onTabSelected(int paramInt);
}
