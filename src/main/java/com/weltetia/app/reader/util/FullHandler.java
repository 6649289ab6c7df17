/*
 * Joins the result, error, completion-marker and no-argument completion callbacks into one type.
 */
package com.weltetia.app.reader.util;

public abstract interface FullHandler extends DataHandler, ErrorHandler, CompletionHandler, ActionHandler
{
}
