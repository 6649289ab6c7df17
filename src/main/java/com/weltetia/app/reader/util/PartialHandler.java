/*
 * Joins the result, error and entry callbacks, without FullHandler's completion callbacks.
 */
package com.weltetia.app.reader.util;

public abstract interface PartialHandler extends DataHandler, ErrorHandler, EntryHandler
{
}
