/*
 * Declares no methods; PageLoader holds its pageHelper as this type.
 */
package com.weltetia.app.reader.localreading;

public abstract interface PageCallback
{
}
