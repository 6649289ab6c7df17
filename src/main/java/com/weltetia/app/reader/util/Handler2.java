/*
 * Empty base type that every handler interface here extends, directly or through another.
 */
package com.weltetia.app.reader.util;

public abstract interface Handler2
{
}
