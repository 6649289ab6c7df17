/*
 * Declares a ListActivity subclass that adds no behavior of its own.
 */
package com.weltetia.app.reader.activity;

public class CT1Activity extends ListActivity
{
}
